import java.util.Comparator;

/**
 * This comparator can be used to order the genes;
 */
public class GeneEntryComparator implements Comparator<GeneEntry> {
    /**
     * This orders genes by start only. Genes with equal starts compare as 0 and keep their input
     * order in a stable sort.
     */
    @Override
    public int compare(GeneEntry g1, GeneEntry g2) {
    	
        return g1.getStart()- g2.getStart();
       
    }
}
