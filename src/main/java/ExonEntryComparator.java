import java.util.Comparator;

/**
 * This comparator can be used to order the exons;
 */
public class ExonEntryComparator implements Comparator<ExonEntry> {
    /**
     * This orders exons by start only. Equal starts compare as 0, and Collections.sort is stable,
     * so such exons keep their input order.
     */
    @Override
    public int compare(ExonEntry e1, ExonEntry e2) {
    	
        return e1.getStart()- e2.getStart();
       
    }
}
