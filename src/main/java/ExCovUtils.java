import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses GFF3 gene records into GeneEntry lists and scores them against per-base coverage. GFF3
 * coordinates are 1-based and inclusive, while coverage lists are 0-based, so base p is read from
 * coverage.get(p-1).
 */
public class ExCovUtils {
	
	
	@Deprecated
	public static List<GeneEntry> gatherGenesGff3NoExonsChr(BufferedReader gffReader, int chrNo, String chrName) throws IOException {
		List<GeneEntry> genes = new ArrayList<GeneEntry>();
		String strLine;
		GeneEntry currentGene = null;
		
		while ((strLine = gffReader.readLine()) != null) {
			strLine.trim();
			// The tab after the name keeps "chr10" lines out when chrName is "chr" and chrNo 1.
			if(strLine.startsWith(chrName+chrNo+"\t")){
				
				
				String[] line = strLine.split("\t");
				
				if(line[2].equalsIgnoreCase("gene")){
					if(currentGene!=null){
						
						genes.add(currentGene);
						
					}
					
					String[] geneName_ID = line[8].split(";");
					String geneIDFull = geneName_ID[0];
					String geneID = geneIDFull.substring(geneIDFull.indexOf('=')+1);
					String gNameFull = geneName_ID[1];
					String gName = gNameFull.substring(gNameFull.indexOf('=')+1);
					
					String chromo = line[0].trim();
					
					Integer geneStart = Integer.parseInt(line[3]);
					Integer geneEnd = Integer.parseInt(line[4]);
					
					String orient=line[6];
					int or;
					// Strand "+" maps to 1 and "-" to -1. Any other symbol, such as ".", maps to
					// 0.
					if(orient.equals("+")){
						or=1;
					}else if(orient.equals("-")){
						or=-1;
					}else{
						or=0;
					}
					currentGene = new GeneEntry(geneID,geneStart, geneEnd,or,chromo,false);
					currentGene.setName(gName);
					
					
				}
			}
		}
		if(currentGene!=null){
			genes.add(currentGene);
		}

		return(genes);
	}
	
	
	/**
	 * 
	 * <p>This method takes in a BufferedReader created from gff3, very specific format<p>
	 * <p> with gene lines, named exon lines</p>
	 * 
	 * <p>Missing for now: CDS regions</p>
	 * 
	 * @param gffReader
	 * @return List<GeneEntry> , also info about the full exon range of the gene
	 * @throws IOException 
	 */
	public static List<GeneEntry> gatherGenesGff3All(BufferedReader gffReader) throws IOException {
		// Every non-comment line needs at least three tab-separated fields. Gene, mRNA and exon
		// lines also need column 9.
		List<GeneEntry> genes = new ArrayList<GeneEntry>();
		String strLine;
		GeneEntry currentGene = null;
		
		
		while ((strLine = gffReader.readLine()) != null) {
			strLine.trim();
			if(!strLine.startsWith("#")){//ignore comment lines

				String[] line = strLine.split("\t");//fields of the current line
				
				
				if(line[2].equalsIgnoreCase("gene")){
					// A gene is finished only when the next gene line or end of input arrives. Its
					// exons are merged at that point, so mRNA and exon lines attach to the nearest
					// preceding gene.
					if(currentGene!=null){
						List<ExonEntry>exL= currentGene.getExons();
						//concatenate some
						List<ExonEntry>exLm = mergeExons(exL);
						
						currentGene.setExons(exLm);
						genes.add(currentGene);
					}

					String[] geneName_ID = line[8].split(";");
					
					String geneID="";
					String geneName="";
					String geneAlias="";
					String note="";
					for(String s1 : geneName_ID){
						if(s1.trim().startsWith("ID=")){
							geneID = s1.substring(s1.indexOf('=')+1);
						}
						if(s1.trim().startsWith("Name=")){
							geneName=s1.substring(s1.indexOf('=')+1);
						}
						if(s1.trim().startsWith("Alias=")){
							geneAlias=s1.substring(s1.indexOf('=')+1);
						}
						if(s1.trim().startsWith("Note=")){
							note=s1.substring(s1.indexOf('=')+1);
						}
					}

					String chromo = line[0].trim();

					Integer geneStart = Integer.parseInt(line[3]);
					Integer geneEnd = Integer.parseInt(line[4]);
					
					String orient=line[6];
					int or;
					if(orient.equals("+")){
						or=1;
					}else if(orient.equals("-")){
						or=-1;
					}else{
						or=0;
					}
					
					currentGene = new GeneEntry(geneID,geneStart, geneEnd,or,chromo,false);
					currentGene.setName(geneName);
					currentGene.setAlias(geneAlias);
					currentGene.setNote(note);
					
				}else if(line[2].equalsIgnoreCase("mRNA")&&currentGene!=null){
					
					
					String orient=line[6];
					int or;
					if(orient.equals("+")){
						or=1;
					}else if(orient.equals("-")){
						or=-1;
					}else{
						or=0;
					}
					String[] mName_ID = line[8].split(";");
					String mID="";
					String mName="";
					String mAlias="";
					for(String s1 : mName_ID){
						if(s1.trim().startsWith("ID=")){
							mID = s1.substring(s1.indexOf('=')+1);
						}
						if(s1.trim().startsWith("Name=")){
							mName=s1.substring(s1.indexOf('=')+1);
						}
						if(s1.trim().startsWith("Alias=")){
							mAlias=s1.substring(s1.indexOf('=')+1);
						}
					}

					String chromo = line[0].trim();
					
					Integer mRNAstart = Integer.parseInt(line[3]);
					Integer mRNAend = Integer.parseInt(line[4]);
					
					mRNAEntry m = new mRNAEntry(mID, mRNAstart,mRNAend,or);
					m.setName(mName);
					m.setAlias(mAlias);
					m.setChromosome(chromo);
					
					currentGene.addmRNA(m);
					
					
				}
				if(line[2].equalsIgnoreCase("exon") && currentGene!=null){
					String[] exonInfo  = line[8].split(";");
					// The exon ID is the value of the first attribute in column 9, whatever its
					// key.
					String exonIDFull = exonInfo[0];
					String exonID = exonIDFull.substring(exonIDFull.indexOf('=')+1);
					
					
					Integer exonStart = Integer.parseInt(line[3]);
					Integer exonEnd = Integer.parseInt(line[4]);
					
					ExonEntry currentExon = new ExonEntry(exonID, exonStart, exonEnd);
					// The duplicate check relies on ExonEntry's equals.
					if(!currentGene.getExons().contains(currentExon)){
						currentGene.addExon(currentExon);
					}
					
				}

			}
		}
		// This flushes the last gene the same way as the loop does, otherwise it would be lost.
		if(currentGene!=null){
			List<ExonEntry>exL= currentGene.getExons();
			//concatenate some
			List<ExonEntry>exLm = mergeExons(exL);
			
			
			currentGene.setExons(exLm);
			genes.add(currentGene);
		}
		
		return genes;
	}
	
	@Deprecated
	public static List<GeneEntry> gatherGenesGff3AllSNAP(BufferedReader gffReader) throws IOException {
		List<GeneEntry> genes = new ArrayList<GeneEntry>();
		String strLine;
		String currentGene = null;
		int geneStart=0;
		int geneEnd;
		String geneID = "";
		List<ExonEntry> exons =null;
		String name;
		String strand;
		GeneEntry g;
		
		while ((strLine = gffReader.readLine()) != null) {
			strLine.trim();
			if(!strLine.startsWith("#")){//ignore comment lines

				String[] line = strLine.split("\t");

				// Column 3 holds SNAP exon types. Esngl is a one-exon gene, Einit opens a
				// multi-exon gene, exon continues it and Eterm closes it. Column 9 is the group
				// name.
				if(line[2].equalsIgnoreCase("Esngl")){
					//Single exon
					int st = Integer.parseInt(line[3].trim());
					int end = Integer.parseInt(line[4].trim());
					
					name = line[8].trim();
					
					strand = line[6].trim();
					int or=0;
					if(strand.equalsIgnoreCase("+")){
						or=1;
					}
					if(strand.equalsIgnoreCase("-")){
						or=-1;
					}
					GeneEntry esngl = new GeneEntry(name,st,end);
					esngl.setStrand(or);
					esngl.setChromosme(line[0].trim());
					
					List<ExonEntry> ex = new ArrayList<ExonEntry>();
					ex.add(new ExonEntry(name, st, end));
					
					esngl.setExons(ex);
					
					genes.add(esngl);
					
				}else if(line[2].equalsIgnoreCase("Einit")){
					//first exon, look for start..
					geneStart = Integer.parseInt(line[3].trim());
					if(line[6].trim().equalsIgnoreCase("-")){
						geneStart = Integer.parseInt(line[4].trim());
					}
					geneID =line[8];
					exons = new ArrayList<ExonEntry>();
					currentGene=geneID;
					
					int st = Integer.parseInt(line[3].trim());
					int end = Integer.parseInt(line[4].trim());
					
					name = line[8].trim();
					
					exons.add(new ExonEntry(name,st,end));
					

				}else if(line[2].equalsIgnoreCase("exon") && currentGene!=null){
					int st = Integer.parseInt(line[3].trim());
					int end = Integer.parseInt(line[4].trim());
					
					name= line[8].trim();
					
					exons.add(new ExonEntry(name,st,end));
				}else if(line[2].equalsIgnoreCase("Eterm") && currentGene!=null){
					int st = Integer.parseInt(line[3].trim());
					int end = Integer.parseInt(line[4].trim());
					geneEnd = Integer.parseInt(line[4].trim());
					
					
					if(line[6].trim().equalsIgnoreCase("-")){
						geneEnd = Integer.parseInt(line[3].trim());
					}
					
					name = line[8].trim();
				
					
					exons.add(new ExonEntry(name,st,end));
					
					String chrom = line[0].trim();
					
					g=null;
					strand = line[6].trim();
					int or=0;
					if(strand.equalsIgnoreCase("+")){
						or=1;
					}
					if(strand.equalsIgnoreCase("-")){
						or=-1;
					}
					if(geneEnd < geneStart){
						g = new GeneEntry(geneID,geneEnd,geneStart);
					}else{
						g = new GeneEntry(geneID,geneStart,end);
					}
					g.setChromosme(chrom);
					g.setExons(exons);
					g.setStrand(or);
					
					genes.add(g);
					
					//check
					if(g.getStart()==0&&g.getEnd()==2119471){
						System.out.println(strLine);
					}
					geneStart=0;
					geneID = "";
					currentGene=null;
				}

			}
		}
		
		return genes;
	}

	/**
	 * 
	 * <p> This method checks the exons .gff3 entry objects on the parsed gene for coverage</p>
	 * <p> Stores the fraction of the gene's bp's covered by the minimum
	 * coverage. Also the average gene and exon coverages are calculated. 
	 * </p>
	 * @param coverage
	 * @param geneList
	 * @param neededCov
	 */
	public static void checkGenesUseExons(List<Integer> coverage, List<GeneEntry> geneList, int neededCov){
		
		System.out.println("Gene list size is: "+ geneList.size());
		for(GeneEntry g : geneList){
			int genePosCovered =0;
			int geneLength=0;
			int totCoverageG=0;
			//Full gene
			for (int j=g.getStart()-1; j<g.getEnd();j+=1){
				if(coverage.get(j)>=neededCov){
					genePosCovered+=1;
					// The gene average counts only the positions that pass neededCov.
					totCoverageG+=coverage.get(j);//use for the gene as a whole
				}
				geneLength+=1;
			}
			double covF = (double)genePosCovered/geneLength;
			g.setCovFrac(covF);
			double aveCovG;
			if(genePosCovered!=0){
				aveCovG = (double)totCoverageG/genePosCovered;
			}else{
				aveCovG=0.0;
			}
			g.setAveGeneCov(aveCovG);
			
			int exonsLength=0;
			int exonsPosCovered=0;
			int totCoverage=0;
			//Select those for which we have coordinates only
			if(g.getExons()!=null && g.getExons().size()!=0){
				List<ExonEntry> geneExons = g.getExons();
				// This sorts the gene's own exon list in place.
				Collections.sort(geneExons,new ExonEntryComparator());
				
				for(ExonEntry ex : geneExons){
					int exonSize=0;
					int exonCov=0;
					int exonCovTot=0;
					
					for(int i=ex.getStart()-1; i<ex.getEnd();i+=1){
						
						if(coverage.get(i)>=neededCov){
							exonsPosCovered+=1;
							totCoverage+=coverage.get(i);
							exonCovTot+=coverage.get(i);
							exonCov+=1;
						}
						exonsLength+=1;
						exonSize+=1;
					}
					ex.setFracCov((double)exonCov/exonSize);
					// Unlike the gene average, the per-exon average divides by the full exon size,
					// uncovered positions included.
					ex.setAveCov((double)exonCovTot/exonSize);
				}
				if(exonsLength!=0){
					double covFrac = (double)exonsPosCovered/exonsLength;
					
					if(exonsPosCovered==0){
						g.setAveExonsCov(0.0);
					}else{
						double aveCov = (double) totCoverage/exonsPosCovered;
						g.setAveExonsCov(aveCov);
					}
					g.setFracExonsCov(covFrac);
				}
			}
		}


	}
	
	/**
	 * This method is deprecated, it checks the CDS entries of a gene, entries parsed from the GFF3
	 * file do not contain any CDS records
	 * 
	 * @param coverage
	 * @param geneList
	 * @param neededCov
	 * @param fracExonCov
	 */
	@Deprecated
	public static void checkGenesUseCDS(List<Integer> coverage, List<GeneEntry> geneList, int neededCov, double fracExonCov){

		System.out.println("Gene list size is: "+ geneList.size());
		for(GeneEntry g : geneList){
			int CDSLength=0;
			int CDSPosCovered=0;

			//Select those for which we have coordinates only
			if(g.getCDS()!=null && g.getCDS().size()!=0){
				List<CDSEntry> cdsOverlap = g.getCDS();
				for(CDSEntry c : cdsOverlap){
					// This uses the same 1-based to 0-based index shift as the exon check.
					for(int i=c.getStart()-1; i<c.getEnd();i+=1){
						if(coverage.get(i)>=neededCov){
							CDSPosCovered+=1;
						}
						CDSLength+=1;
					}
				}
				for(CDSEntry c : cdsOverlap){
					System.out.println(c.getID()+" "+ c.getStart()+" "+ c.getEnd());

				}
				System.out.println(CDSLength);
				System.out.println(CDSPosCovered);
				if(CDSLength!=0){
					double covFrac = (double)CDSPosCovered/CDSLength;
					g.setFracCDSCov(covFrac);
					System.out.println(covFrac);
					// The gene is marked covered only when at least fracExonCov of its CDS bases
					// pass neededCov.
					if(covFrac>= fracExonCov){
						g.setCovered(true);
					}
				}
			}
		}


	}


	/**
	 * <p>This is a special method to see where a gene that only has coordinates starts
	 * to be covered. It searches linearly.</p>
	 * @param coverage
	 * @param geneList
	 * @param neededCov
	 */
	@Deprecated
	public static void checkGenes(List<Integer> coverage, List<GeneEntry> geneList, int neededCov){

		System.out.println("Gene list size is: "+ geneList.size());
		for(GeneEntry g : geneList){
			int start = g.getStart();
			int end = g.getEnd();
			
			int covered = 0;
			
			// This counts consecutive passing positions, resets the run on any failing one, and
			// stops at the first run of length neededCov.
			for(int i= start-1; i<end; i+=1){
				if(coverage.get(i) >200){
					covered+=1;
				}else{
					covered=0;
				}
				if (covered == neededCov){
					g.setCovered(true);
					g.setCovStart(i-neededCov);
					break;
				}
			}
		}

	}

	/**
	 * 
	 * This method gets the list of gene entries from the gff3 file
	 * 
	 * @param pathToGff
	 * @param isSNAP 
	 * @return
	 * @throws IOException 
	 */
	public static List<GeneEntry> getAllGenesGff3(String pathToGff, boolean isSNAP) throws IOException {
		FileInputStream gffStream = new FileInputStream(pathToGff);

		// Get the object of DataInputStream
		DataInputStream gffData= new DataInputStream(gffStream);
		// InputStreamReader without a charset decodes with the platform default charset.
		BufferedReader gffReader = new BufferedReader(new InputStreamReader(gffData));
		try {
			if(isSNAP){
				// SNAP output uses its own feature types, so it needs the separate parser.
				return (gatherGenesGff3AllSNAP(gffReader));
			}else{
				return(gatherGenesGff3All(gffReader));
			}
		} finally {
			gffReader.close();
		}
	}

	/**
	 * Method that takes the list of GeneEntry objects and groups them
	 * by chromosome
	 * 
	 * @param genes
	 * @return
	 */
	public static Map<String, List<GeneEntry>> genesListToMap(List<GeneEntry> genes){
		// LinkedHashMap keeps chromosomes in the order they first appear. Genes keep their input
		// order within each chromosome.
		Map<String, List<GeneEntry>> genesInChr = new LinkedHashMap<String, List<GeneEntry>>();

		for(GeneEntry g : genes){
			if(genesInChr.containsKey(g.getChromosome())){
				genesInChr.get(g.getChromosome()).add(g);
			}else{
				genesInChr.put(g.getChromosome(), new ArrayList<GeneEntry>());
				genesInChr.get(g.getChromosome()).add(g);
			}
		}


		return genesInChr;

	}
	
	/**
	 * <p>This method takes in the list of exons from the genes in the gff file.</p>
	 * <p>It is possible that exons need to be concatenated</p>
	 * 
	 * @param eList
	 * @return
	 */
	public static List<ExonEntry> mergeExons(List<ExonEntry>eList){
		
		List<ExonEntry>eListM=new ArrayList<ExonEntry>();
		if(eList.isEmpty()){
			return eListM;
		}
		// eList is sorted in place by start, which is what makes a single pass enough to find
		// every overlap.
		Collections.sort(eList,new ExonEntryComparator());
		eListM.add(0, eList.get(0));
		ExonEntry curr;
		for(int i= 1; i<eList.size(); i+=1){
			
			// Exons merge when they overlap or share a base, since start must be <= the previous
			// end. For example, 2..15, 10..17, 17..21 and 100..120 become 2..21 with ID
			// "E1_E2_E3", plus 100..120. Exons 2..15 and 16..20 stay apart.
			if (eList.get(i).getStart()<=eListM.get(eListM.size()-1).getEnd()){
				// The first exon of each merged run is modified in place, so the input objects
				// change too.
				curr = eListM.get(eListM.size()-1);
				if (eList.get(i).getEnd()>curr.getEnd()){
					curr.setEnd(eList.get(i).getEnd());
				}
				curr.setID(curr.getID()+"_"+eList.get(i).getID());
			}else{
				eListM.add(eList.get(i));
			}
		}
		
		
		return eListM;
		
	}
	
}
