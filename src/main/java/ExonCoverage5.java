/*
 * Reads per-base read depth for each chromosome from one or more indexed BAM files, scores the
 * GFF3 genes on that chromosome against it, and writes CSV reports and a summary. main gets its
 * settings from key=value arguments through the get* helpers and loads the genes through
 * ExCovUtils. For each chromosome, getCoverage builds a depth list (summed across BAMs) that is
 * passed with the genes and minCov to ExCovUtils.checkGenesUseExons. Only after every chromosome
 * has been processed does a second loop read the genes' coverage figures. That loop sets
 * lost/present status and a depth category and fills the per-chromosome files, totals, lost-gene
 * rows and chromosome rows behind stats.txt, graph.csv and chrs.csv.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.picard.util.Interval;
import net.sf.picard.util.IntervalList;
import net.sf.picard.util.SamLocusIterator;
import net.sf.samtools.SAMFileHeader;
import net.sf.samtools.SAMFileReader;
import net.sf.samtools.SAMSequenceDictionary;
import net.sf.samtools.SAMSequenceRecord;

public class ExonCoverage5 {

	/**
	 * Each key is matched as the prefix "key=" built with separator, so "bamPath=/x/" matches but
	 * "bamPath /x/" does not.
	 */
	private static String bamPathKey = "bamPath";
	private static String gffKey = "gffFile";
	private static String outPathKey = "outDirPath";
	private static String separator = "=";
	private static String minCovKey = "minCov";
	private static String chromListKey = "chromosomeList";
	private static String bamListKey = "bamFileList";
	/**
	 * Unlike the other keys, this one is a bare flag matched by whole-argument equality, so
	 * "extendedFmt=true" does not turn it on.
	 */
	private static String outFormatKey = "extendedFmt";
	private static String lostCutoffKey = "lostCutoff";
	private static String covCatKey = "covCats";
	
	private static String help =
			"Command line options:\n"+
			"Required:\n"+ 
			"bamPath - path to your bam file/files, has to end with “/” or “\\” bamPath=/home/my_bams/\n"+
			"bamFileList – a single .bam file or a comma separated list, only file names, bam and corresponding .bai files have to be in a directory provided in bamPath bamFileList=bam1.bam,bam2.bam\n"+
			"gffFile – location of gff3 file gffFile=/home/my_gffs/annot.gff3\n"+
			"outDirPath – location output directory, has to end with “/” or “\\” outDirPath=/home/my_results\n"+
			"Optional\n"+
			"minCov – minimal coverage threshold to consider position covered [minCov=1]\n"+
			"chromosomeList – comma separated list of chromosomes to be used for analysis, use “all”, for all chromosomes [chromosomeList=all]\n"+
			"lostCutoff – coverage cutoff to consider gene as lost for calculating stats [lostCutoff=0.0]\n"+
			"covCats – coverage categories for visualization [cavCats=0,10,20,30,40,70]\n"+
			"extendedFmt – used extended format, additional info included in output files [regular format] \n\n"+
			"Please make sure that all your supplied paths end with “/” or “\\”\n"+
			"If memory consumption is a problem please consider splitting your .bam files\n"+
			"Sample commands:\n"+
			"java -Xmx4g -jar SGSGeneLoss.jar bamPath=/home/jdoe/bams/ bamFileList=arabidopsis.sorted.bam gffFile=/home/gff_files/Athaliana_167_gene_exons.gff3 outDirPath=/home/jdoe/results/ chromosomeList=all\n"+
			"java -Xmx4g -jar SGSGeneLoss.jar bamPath=/home/jdoe/bams/ bamFileList=arabidopsis.sorted.bam, arabidopsis2.sorted.bam gffFile=/home/gff_files/Athaliana_167_gene_exons.gff3 outDirPath=/home/jdoe/results/ chromosomeList=Chr1,Chr2 minCov=2 lostCutoff=0.05 covCats=0,2,5,10,20 extendedFmt\n"+
			"To see help run: java -Xmx4g -jar SGSGeneLoss.jar help";
			

	/**
	 * Returns the help text when any argument is exactly "help", otherwise null; main only checks
	 * for non-null.
	 */
	public static String getHelp(String[] cmd) {
		for (String c : cmd) {
			if (c.equals("help")) {
					return(help);
			}
		}
		return(null);
	}
	
	
	/**
	 * True only when one argument equals the flag exactly; order and other arguments do not
	 * matter.
	 */
	public static boolean getOutFmt(String[] cmd) {
		for (String c : cmd) {
			if (c.equals(outFormatKey)) {
					return true;
			}
		}
		return false;
	}
	
	/**
	 * The first argument with the prefix wins; the value is everything after its first '=', e.g.
	 * "bamFileList=a.bam,b.bam" gives "a.bam,b.bam", which is echoed to stdout before returning.
	 */
	public static String getBamFileList(String[] cmd) {
		for (String c : cmd) {
			if (c.startsWith(bamListKey + separator)) {
				System.out.println(c.substring(c.indexOf(separator)+1));
				return(c.substring(c.indexOf(separator)+1));
			}
		}
		return(null);
	}

	/**
	 * Returns the raw comma-separated text; splitting and the "all" case are handled in main.
	 */
	public static String getChromList(String[] cmd) {
		for (String c : cmd) {
			if (c.startsWith(chromListKey + separator)) {
				System.out.println(c.substring(c.indexOf(separator)+1));
				return(c.substring(c.indexOf(separator)+1));
			}
		}
		return(null);
	}
	
	/**
	 * Returns the raw text; main parses the integers and falls back to defaults.
	 */
	public static String getCovCat(String[] cmd) {
		for (String c : cmd) {
			if (c.startsWith(covCatKey + separator)) {
				System.out.println(c.substring(c.indexOf(separator)+1));
				return(c.substring(c.indexOf(separator)+1));
			}
		}
		return(null);
	}

	
	/**
	 * The value is later joined directly to file names, so it must already end with a path
	 * separator.
	 */
	public static String getBamPath(String[] cmd) {
		for (String c : cmd) {
			if (c.startsWith(bamPathKey + separator)) {
				System.out.println(c.substring(c.indexOf(separator)+1));
				return(c.substring(c.indexOf(separator)+1));
			}
		}
		return(null);
	}
	
	/**
	 * Returns null both when the key is absent and when the first match does not parse, e.g.
	 * "minCov=two"; main turns either case into the default 1. Negative values are accepted
	 * unchanged.
	 */
	public static Integer getMinCov(String[] cmd) {
		Integer minCov = null;
		for (String c : cmd) {
			if (c.startsWith(minCovKey + separator)) {
				try {
				minCov = Integer.parseInt(c.substring(c.indexOf(separator)+1));
				} catch (NumberFormatException e) {
					return(null);
				}
				System.out.println(minCov);
				return(minCov);
			}
		}
		return(null);
	}
	
	/**
	 * Null on absence or a parse failure; the value is not range-checked here, so "lostCutoff=2"
	 * returns 2.0.
	 */
	public static Double getLostCutoff(String[] cmd) {
		Double lCutoff = null;
		for (String c : cmd) {
			if (c.startsWith(lostCutoffKey + separator)) {
				try {
				lCutoff = Double.parseDouble(c.substring(c.indexOf(separator)+1));
				} catch (NumberFormatException e) {
					return(null);
				}
				System.out.println(lCutoff);
				return(lCutoff);
			}
		}
		return(null);
	}

	/**
	 * Like the BAM path, the value is joined directly to output file names.
	 */
	public static String getOutDirPath(String[] cmd) {
		for (String c : cmd) {
			if (c.startsWith(outPathKey + separator)) {
				System.out.println(c.substring(c.indexOf(separator)+1));
				return(c.substring(c.indexOf(separator)+1));
			}
		}
		return(null);
	}
	
	/**
	 * Returns the GFF3 path unchanged for ExCovUtils.getAllGenesGff3.
	 */
	public static String getGffFile(String[] cmd) {
		for (String c : cmd) {
			if (c.startsWith(gffKey + separator)) {
				System.out.println(c.substring(c.indexOf(separator)+1));
				return(c.substring(c.indexOf(separator)+1));
			}
		}
		return(null);
	}


	/**
	 * Settings are checked in order, and a missing required one prints a message and the help and
	 * exits with status 1; the optional ones print the default they fall back to.
	 */
	@SuppressWarnings("deprecation")
	public static void main(String[] args) {

		String h = getHelp(args);
		if (h != null) { System.out.println(help); System.exit(1);}
		
		// Fewer than four arguments cannot hold the four required keys.
		if (args.length < 4) {System.out.println(help); System.exit(1); }
		
		String bamFilesPath = getBamPath(args);
		if (bamFilesPath == null) { System.out.println("Path to bam files not specified."); System.out.println(help); System.exit(1); }

		String bamFilesS = getBamFileList(args);
		if (bamFilesS == null) { System.out.println("List of .bam files not specified."); System.out.println(help); System.exit(1); }
		
		// split drops trailing empty strings, so "," gives length 0 while "" gives one empty name;
		// only the first case is caught here.
		String[] bamFiles = bamFilesS.split(",");
		if (bamFiles.length == 0) { System.out.println("List of .bam files not specified."); System.out.println(help); System.exit(1); }

		Integer minCov = getMinCov(args);
		if (minCov == null) {System.out.println("Minimum coverage not specified or not an integer."); minCov=1;
			System.out.println("Using default value: "+minCov);
		}

		Double lostCT = getLostCutoff(args);
		if (lostCT == null) {System.out.println("Lost gene cufoff not specified or not a value [0,1]."); lostCT = 0.0;
			System.out.println("Using default value: "+lostCT);
		}

		String gffPath = getGffFile(args);
		if (gffPath == null) { System.out.println("Gff3 file not specified."); System.out.println(help); System.exit(1); }
		
		String outPath = getOutDirPath(args);
		if (outPath == null) { System.out.println("Path to the output folder not specified."); System.out.println(help); System.exit(1); }
		
		String chromList = getChromList(args);
		if (chromList == null) { System.out.println("Chromosome list not specified."); chromList = "all"; 
				System.out.println("Using default value: "+chromList);
		}
		// Only the outer whitespace is trimmed; names between commas are used exactly as written.
		chromList = chromList.trim();

		String[] chrs = chromList.split(",");
		// As with the BAM list, only a value made solely of commas yields an empty array.
		if (chrs.length == 0) { System.out.println("Chromosome list empty."); System.out.println(help); System.exit(1); }
		
		List<Integer> covCatList = new ArrayList<Integer>();
		String covCatS = getCovCat(args);
		String covCatSdef = "0,10,20,40,70";
		// Fewer than two entries leaves the list empty. Otherwise each entry is parsed on its own
		// and bad ones are skipped, so "0,x,10" gives [0,10] while covCatS keeps "0,x,10" for
		// stats.txt.
		if (covCatS == null || covCatS.split(",").length < 2) { System.out.println("List of coverage categories list not specified, or samller than two."); 
		} else {
			for (String s : covCatS.split(",")) {
				try {
				int cat = Integer.parseInt(s);
				covCatList.add(cat);
				} catch (Exception e) { System.out.println("One of the categories not an integer"); e.printStackTrace(); }
			}
		}
		// With no integer categories the default list is used as well.
		if (covCatList.isEmpty()) {
			// covCatS is reset to the default text so stats.txt reports the categories that were
			// actually used.
			covCatList.add(0); covCatList.add(10);covCatList.add(20);covCatList.add(40);covCatList.add(70);
			covCatS = covCatSdef;
				System.out.println("Using default value: "+covCatSdef);
		}
		
		Boolean outFmtE = getOutFmt(args);
		
		// These totals span all chromosomes and feed the averages in stats.txt; exon totals use
		// inclusive lengths.
		int noGenesAll=0;
		int noGenesPresent=0;
		int noGenesLost=0;
		int totLenAll=0;
		int totLenPresent=0;
		int totLenLost=0;
		int totELenAll=0;
		int totELenPresent=0;
		int totELenLost=0;
		int totENumAll=0;
		int totENumPresent=0;
		int totENumLost=0;
		List<String> lostList = new ArrayList<String>();
		List<String> chrInfList = new ArrayList<String>();
		List<GeneEntry> geneList = null;
		try {
			// A GFF3 that cannot be read ends the run.
			geneList = ExCovUtils.getAllGenesGff3(gffPath,false);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
		// Genes are looked up by chromosome name below; a null entry means the chromosome has no
		// genes.
		Map<String,List<GeneEntry>> genesInChrs = ExCovUtils.genesListToMap(geneList);
		
		
		//"all": take the chromosome names from the first bam header
		if (chrs[0].equalsIgnoreCase("all")) {
			// Only the first BAM's header is read, and its dictionary order becomes the processing
			// order of chromosomes.
			SAMFileReader samR = null;
			try {
				samR = getBamFileReader(bamFilesPath.trim()+bamFiles[0]);
			} catch (Exception e) {
				e.printStackTrace();
				System.exit(1);
			}
			SAMFileHeader headS = samR.getFileHeader();
			SAMSequenceDictionary dictS = headS.getSequenceDictionary();
			List<SAMSequenceRecord> seqsR = dictS.getSequences();
			String[] chrArr = new String[seqsR.size()];
			int cnt = 0;
			for (SAMSequenceRecord s : seqsR) {
				chrArr[cnt] = s.getSequenceName();
				cnt++;
			}
			samR.close();
			chrs = chrArr;
		}
		
		// Coverage is computed for every chromosome before any output is written, so each gene
		// entry has been passed to checkGenesUseExons before the writing loop reads it.
		// Chromosomes without genes are never read from the BAMs.
		for (String s: chrs) {
				if (genesInChrs.get(s) == null) {
					System.out.println("Chromosome: "+s+" has no genes.");
				} else {
					// Each call appends one chrs.csv row per BAM file for this chromosome.
					List<Integer> finalCoverage = getCoverage(bamFiles, bamFilesPath, s, chrInfList);
					ExCovUtils.checkGenesUseExons(finalCoverage,genesInChrs.get(s),minCov);
				}
			}
	
		for (String ch:chrs) {
			
			if (genesInChrs.get(ch) != null) {
				
				PrintWriter print = null;
				try {
					// Each chromosome gets its own file, outPath + name + ".excov", overwritten on
					// each run.
					print = new PrintWriter(new FileOutputStream(outPath+ch+".excov", false));
					if (outFmtE == true) {
						print.println("chromosome,ID,is_lost,start_position,end_postion,frac_exons_covered,frac_gene_covered,ave_cov_depth_exons,cov_cat,ave_cove_depth_gene,number_of_exons,all_exons_ids,all_exons_length,all_exons_frac_covered,all_exons_cov_depth,notes");
					} else {
						print.println("chromosome,ID,is_lost,start_position,end_postion,frac_exons_covered,frac_gene_covered,ave_cov_depth_exons,cov_cat,ave_cove_depth_gene");	
					}

					for (GeneEntry gene: genesInChrs.get(ch)) {
						String exLen = exonsLengthsToString(gene.getExons());
						int totELen = exonsTotLen(gene.getExons());
						// Coordinates are inclusive, so a gene from 100 to 199 is 100 bp long.
						int totGLen = gene.getEnd()-gene.getStart()+1;
						String exIDs = exonsIDsToString(gene.getExons());
						String exCovH = exonsCovHorToString(gene.getExons());
						String exCovV = exonsCovVerToString(gene.getExons());
						String covClass = "";
						boolean isLost;
						double cov = gene.getAveExonsCov();
						double covH = gene.getFracExonsCov(); 

							noGenesAll++;
							totLenAll = totLenAll + totGLen;
							totELenAll = totELenAll + totELen;
							totENumAll = totENumAll + gene.getExons().size();
							String lost="";
							// A gene is lost when its fraction of covered exons is at or below the
							// cutoff; with the default 0.0 only a fraction of 0 counts, and with
							// 0.05 a fraction of exactly 0.05 is lost.
							if (covH <= lostCT) {
								isLost=true;  
								noGenesLost++;
								totLenLost = totLenLost + totGLen;
								totELenLost = totELenLost + totELen;
								totENumLost = totENumLost + gene.getExons().size();
							} else {
								isLost=false;
								//gene present:
								noGenesPresent++;
								totLenPresent = totLenPresent + totGLen;
								totELenPresent = totELenPresent + totELen;
								totENumPresent = totENumPresent + gene.getExons().size();
							}
							if (isLost == true) {lost="LOST";} else { lost="PRESENT"; }
							// The category comes from the average exon depth. With
							// [0,10,20,40,70], depth 0 gives "not_covered", 15 gives "10-20", 70
							// gives "40-70" and 75 gives "70+"; with a first bound of 5, a depth
							// of 3 gives "<=5". In the middle branch the last index fails cov >
							// last, so && never reads index catNum.
							int catNum = covCatList.size();
							int first = covCatList.get(0);
							int last = covCatList.get(catNum-1);
							if (cov <= first) { 
								if (first == 0) {
									covClass = "not_covered";
								} else {
									covClass = "<="+first;
								}
							} else if (! (cov > last)) {								
								int next;
								for (int ci=0;ci<catNum;ci++) {
									next = ci + 1;
									if (cov > covCatList.get(ci) && cov <= covCatList.get(next)) {
										covClass = covCatList.get(ci) + "-" +covCatList.get(next);
									}
								}
							} else {
								covClass = last+"+";
							}
							
							if (isLost) {
								// Lost genes are collected across all chromosomes and written to
								// graph.csv at the end.
								String printStr = ch + "," + gene.getID()+","+gene.getStart()+","+gene.getEnd();
								lostList.add(printStr);
							}

							// Per-exon values are joined with ';' so they stay inside one CSV
							// column.
							if (outFmtE == true) {
								print.println(ch + ","+ gene.getID()+","+lost+","+gene.getStart()+","+gene.getEnd()+","+gene.getFracExonsCov()+","+gene.getCovFrac()+","+gene.getAveExonsCov()+","+covClass+","+gene.getAveGeneCov()+","+ gene.getNumberOfExons()+","+exIDs+","+ exLen +","+ exCovH+","+ exCovV+","+gene.getNote());
							} else {
								print.println(ch + ","+ gene.getID()+","+lost+","+gene.getStart()+","+gene.getEnd()+","+gene.getFracExonsCov()+","+gene.getCovFrac()+","+gene.getAveExonsCov()+","+covClass+","+gene.getAveGeneCov());
							}
					}
				} catch (Exception e) {
					// A failure while writing one chromosome is printed and the loop moves on; the
					// finally block closes whatever file was opened.
					e.printStackTrace();
				} finally {
					if (print != null) {
						print.close();
					}
				}
			}
		}
		
		// Averages use double division, so an empty group, e.g. no lost genes, gives 0/0 = NaN,
		// which is what stats.txt then shows.
		double aveLenAll = (double) totLenAll / noGenesAll;
		double aveLenPresent = (double) totLenPresent / noGenesPresent;
		double aveLenLost = (double) totLenLost / noGenesLost;
		double aveELenAll = (double) totELenAll / totENumAll;
		double aveELenPresent = (double) totELenPresent / totENumPresent;
		double aveELenLost = (double) totELenLost / totENumLost;
		double aveENumAll = (double) totENumAll / noGenesAll;
		double aveENumPresent = (double) totENumPresent / noGenesPresent;
		double aveENumLost = (double) totENumLost / noGenesLost;
		PrintWriter printS = null;
		try {
			// The header lists the settings actually used, including any defaults chosen above.
			printS = new PrintWriter(new FileOutputStream(outPath+"stats.txt", false));
			printS.println("Bam path: "+bamFilesPath);
			printS.println("Bam files: "+bamFilesS);
			printS.println("Gff path: "+gffPath);
			printS.println("Chromosome list: "+chromList);
			printS.println("Minimum cov: "+minCov);
			printS.println("Gene loss cutoff: "+lostCT);
			printS.println("Coverage categories: "+covCatS);
			printS.println();
			
			printS.println("Total number of genes: "+noGenesAll);
			printS.println("Total number of genes lost: "+noGenesLost);
			printS.println("Average gene length: "+aveLenAll);
			printS.println("Average gene length, genes not lost: "+aveLenPresent);
			printS.println("Average gene length, genes lost: "+aveLenLost);
			printS.println("Average exon length: "+aveELenAll);
			printS.println("Average exon length, genes not lost: "+aveELenPresent);
			printS.println("Average exon length, genes lost: "+aveELenLost);
			printS.println("Average exon number: "+aveENumAll);
			printS.println("Average exon number, genes not lost: "+aveENumPresent);
			printS.println("Average exon number, genes lost: "+aveENumLost);
			printS.close();
		} catch (Exception es) {
			es.printStackTrace();
		}
		

		PrintWriter printL = null;
		PrintWriter printCh = null;
		try {
			// graph.csv lists lost genes and chrs.csv lists the chromosome rows from getCoverage,
			// each under its own header line.
			printL = new PrintWriter(new FileOutputStream(outPath+"graph.csv", false));
			printCh = new PrintWriter(new FileOutputStream(outPath+"chrs.csv", false));
			printL.println("chr,id,start,end");
			printCh.println("chr,start,end,len");
			for (String s : lostList) {
				printL.println(s);
			}

			for (String s : chrInfList) {
				printCh.println(s);
			}

			printL.close();
			printCh.close();
		} catch (Exception es) {
			es.printStackTrace();
		}
	}

	/* create a SAMFileReader object */
	public static SAMFileReader getBamFileReader(String bamFilePath) throws Exception {
		// The index must sit beside the BAM as "<name>.bam.bai". Validation is set to SILENT, and
		// the reader is rejected with an exception when no index is found.
		File bamFile = new File(bamFilePath);
		File baiFile = new File(bamFile.getAbsolutePath()+".bai");
		SAMFileReader sam = new SAMFileReader(bamFile, baiFile, true);//use index
	
		sam.setValidationStringency(SAMFileReader.ValidationStringency.SILENT);

		if(!sam.hasIndex()) throw new Exception("Missing index file.");

		return sam;
	}
	
	/**
	 * Gives each exon's inclusive length, in list order.
	 */
	public static String exonsLengthsToString(List<ExonEntry> exs) {
		String s = "";
		for (ExonEntry e : exs) {
			int len = e.getEnd()-e.getStart()+1;
			s = s + len + ";";
		}
		// Strips the trailing ';', e.g. exons 100-199 and 300-349 give "100;50"; no exons give "".
		return s.isEmpty() ? s : s.substring(0,s.length()-1);
	}
	
	/**
	 * Exon IDs in list order, with the same ';' joining as the length string.
	 */
	public static String exonsIDsToString(List<ExonEntry> exs) {
		String ids = "";
		for (ExonEntry e : exs) {
			String id = e.getID();
			ids = ids + id + ";";
		}
		// Drops the trailing ';'.
		return ids.isEmpty() ? ids : ids.substring(0,ids.length()-1);
	}
	
	/**
	 * Each exon's covered fraction as set on the ExonEntry, in list order.
	 */
	public static String exonsCovHorToString(List<ExonEntry> exs) {
		String s = "";
			for (ExonEntry e : exs) {
				double frac = e.getFracCov();
				s = s + frac +";";
			}
		// Drops the trailing ';'.
		return s.isEmpty() ? s : s.substring(0,s.length()-1);
	}
	
	/**
	 * Each exon's average depth, in list order.
	 */
	public static String exonsCovVerToString(List<ExonEntry> exs) {
		String s = "";
		for (ExonEntry e : exs) {
			double ave = e.getAveCov();
			s = s + ave +";";
		}
		// Drops the trailing ';'.
		return s.isEmpty() ? s : s.substring(0,s.length()-1);
	}
	
	/**
	 * Mean inclusive exon length; for an empty list the division gives NaN.
	 */
	public static double exonsAveLen(List<ExonEntry> exs) {
		int totLen = 0;
		for (ExonEntry e : exs) {
			int exLen = e.getEnd()-e.getStart() + 1; 
			totLen = totLen + exLen;
		}
		return (double)totLen / exs.size(); 
	}
	
	/**
	 * Sum of inclusive exon lengths, e.g. exons 1-10 and 21-25 give 15.
	 */
	public static int exonsTotLen(List<ExonEntry> exs) {
		int totLen = 0;
		for (ExonEntry e : exs) {
			int exLen = e.getEnd()-e.getStart() + 1; 
			totLen = totLen + exLen;
		}
		return totLen; 
	}
	
	
	//returns coverage list for given chromosome
	public static List<Integer> getCoverage(String[] bamFiles, String bamFilesPath, String chromosome, List<String> chromInfo) {
		// Index p of the result holds the depth at position p+1. With one BAM its list is returned
		// as is; with several, the lists are added element by element.
		List<Integer> finalCoverage = null;
		for (String bam : bamFiles) {
			SAMFileReader samR = null;
			try {
				samR = getBamFileReader(bamFilesPath.trim()+bam.trim());
			} catch (Exception e) {
				e.printStackTrace();
				System.exit(1);
			}
			
			SAMFileHeader headS = samR.getFileHeader();
			List<Integer> coverage = new ArrayList<Integer>();
			IntervalList seqIL = new IntervalList(headS);
			// The interval spans the whole chromosome, 1 to the length in this BAM's header.
			Interval seqI = new Interval(chromosome, 1, headS.getSequence(chromosome).getSequenceLength());
			seqIL.add(seqI);
			// Uncovered loci are emitted too, so positions without reads still produce an entry
			// and the list stays aligned with positions.
			SamLocusIterator lItr = new SamLocusIterator (samR, seqIL,true);
			System.out.println("I'm chromosome: "+ headS.getSequence(chromosome).getSequenceName() + " and I'm " + headS.getSequence(chromosome).getSequenceLength() +" bp long.");
			// Adds a "name,1,length,length" row to chromInfo for each BAM read.
			chromInfo.add(headS.getSequence(chromosome).getSequenceName()+","+"1"+","+headS.getSequence(chromosome).getSequenceLength()+","+headS.getSequence(chromosome).getSequenceLength());
			lItr.setEmitUncoveredLoci(true);
			lItr.setSamFilters(null);
			// Tracks the last emitted position. For positions 1, 2, 4, the step to 4 equals 2+2,
			// so a 0 is added for 3; only a gap of exactly one position is filled.
			int lastPosition = 0;
			for (SamLocusIterator.LocusInfo inf: lItr) {
				int pos = inf.getPosition();
				// a single skipped position gets zero coverage
				if (pos == lastPosition+2) {
					coverage.add(0);
				}
				//get coverage info from locus info
				int cov = inf.getRecordAndPositions().size();
				coverage.add(cov);
				lastPosition = pos;
			}
			// If the last emitted position is one short of the length, e.g. 999 of 1000, a
			// trailing 0 brings the list to 1000 entries.
			if (lastPosition == headS.getSequence(chromosome).getSequenceLength()-1) {
					coverage.add(0);
			}
			// A size mismatch only prints a warning; the list is used as it is.
			if (coverage.size() != headS.getSequence(chromosome).getSequenceLength()) { System.out.println("WARNING: coverege array size not equals what reported in the header"); } 
			
			if (bamFiles.length != 1) {
				// The summed list is sized from the first BAM's chromosome length. Each later list
				// is added up to its own size, so its entries must line up with those positions.
				if (finalCoverage == null) {
					finalCoverage = new ArrayList<Integer>();
					for (int p=0; p < headS.getSequence(chromosome).getSequenceLength(); p++) {
						finalCoverage.add(0);
					}
				}
				for (int p=0; p<coverage.size();p++) {
					int cov=finalCoverage.get(p)+coverage.get(p);
					finalCoverage.set(p, cov);
				}
			} else {
				finalCoverage = coverage;
			}
			lItr.close();
			// Both the iterator and the reader are closed before the next BAM is opened.
			samR.close();
		}
		
		return finalCoverage;
	}
	
}
