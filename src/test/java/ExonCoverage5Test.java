/*
 * Runs ExonCoverage5.main end to end on the sample BAMs and GFF3, writing into a fresh temporary
 * folder per call, then reads the output files back line by line. Each .excov row holds
 * chromosome, ID, status, start, end, exon fraction covered, gene fraction covered, exon depth,
 * coverage band and gene depth, and stats.txt, graph.csv and chrs.csv are checked alongside. run
 * always supplies bamPath, gffFile and outDirPath and appends the test's options after them. The
 * final test calls the option getters directly to show which malformed arguments give null.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs ExonCoverage5.main on the sample input: a.bam covers chr1 101..150 twice, 151..200 once
 * and chr2 51..100 once; b.bam covers chr2 51..100 twice. genes.gff3 has g1 (exons 101..200 after
 * merging, and 251..300) and g2 (601..700) on chr1, and g3 (51..100) on chr2.
 */
public class ExonCoverage5Test {

	/**
	 * JUnit creates a new temporary folder for each test method and deletes it afterwards, so runs
	 * never see each other's files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String RES = "src/test/resources/";

	/**
	 * The output folder is passed with a trailing separator, and the output files then appear
	 * directly inside it.
	 */
	private File run(String... options) throws Exception {
		File out = tmp.newFolder();
		List<String> args = new ArrayList<String>(Arrays.asList("bamPath=" + RES, "gffFile=" + RES + "genes.gff3",
				"outDirPath=" + out.getPath() + File.separator));
		args.addAll(Arrays.asList(options));
		ExonCoverage5.main(args.toArray(new String[0]));
		return out;
	}

	private static List<String> read(File dir, String name) throws Exception {
		return Files.readAllLines(new File(dir, name).toPath());
	}

	@Test
	public void geneLossRunOnOneBam() throws Exception {
		File out = run("bamFileList=a.bam");
		List<String> chr1 = read(out, "chr1.excov");
		// g1: 100 of 150 exon bases covered, 50 at depth 2 and 50 at depth 1; 100 of its 200 bases.
		assertEquals("chr1,g1,PRESENT,101,300,0.6666666666666666,0.5,1.5,0-10,1.5", chr1.get(1));
		// g2 has no reads in a.bam, so every figure is 0.0 and "not_covered" takes the place of a
		// band.
		assertEquals("chr1,g2,LOST,601,700,0.0,0.0,0.0,not_covered,0.0", chr1.get(2));
		assertEquals("chr2,g3,PRESENT,51,100,1.0,1.0,1.0,0-10,1.0", read(out, "chr2.excov").get(1));
		assertFalse(new File(out, "chr3.excov").exists());
		List<String> stats = read(out, "stats.txt");
		assertTrue(stats.contains("Total number of genes: 3"));
		assertTrue(stats.contains("Total number of genes lost: 1"));
		// Merged exon counts are 2, 1 and 1, so the average is 4/3, compared against Java's own
		// string for that double.
		assertTrue(stats.contains("Average exon number: " + 4.0 / 3.0));
		// Only the lost gene g2 gets a row.
		assertEquals(Arrays.asList("chr,id,start,end", "chr1,g2,601,700"), read(out, "graph.csv"));
		assertEquals(Arrays.asList("chr,start,end,len", "chr1,1,1000,1000", "chr2,1,500,500"), read(out, "chrs.csv"));

		// A gene without exon lines still gets its row, and so do the genes after it.
		File gff = tmp.newFile("noexons.gff3");
		// n1 has no exon line; n2 has one exon spanning the whole gene.
		Files.write(gff.toPath(), Arrays.asList("chr1\ttest\tgene\t1\t10\t.\t+\t.\tID=n1",
				"chr1\ttest\tgene\t601\t700\t.\t+\t.\tID=n2", "chr1\ttest\texon\t601\t700\t.\t+\t.\tID=x2"));
		File out2 = tmp.newFolder();
		ExonCoverage5.main(new String[] { "bamPath=" + RES, "bamFileList=a.bam", "gffFile=" + gff.getPath(),
				"outDirPath=" + out2.getPath() + File.separator, "chromosomeList=chr1" });
		// n2 is LOST as well because a.bam has no reads at chr1 601..700.
		assertEquals(Arrays.asList("chr1,n1,LOST,1,10,0.0,0.0,0.0,not_covered,0.0", "chr1,n2,LOST,601,700,0.0,0.0,0.0,not_covered,0.0"),
				read(out2, "chr1.excov").subList(1, 3));
	}

	@Test
	public void optionsChangeChromosomesDepthCutoffAndCategories() throws Exception {
		File out = run("bamFileList=a.bam", "chromosomeList=chr1", "minCov=2", "lostCutoff=0.5", "covCats=0,1,2,5");
		// With minCov=2 only 101..150 counts: 50 of 150 exon bases, at depth 2, which sits on the
		// 1-2 boundary and so falls in the lower band; 1/3 <= 0.5 makes g1 LOST.
		assertEquals("chr1,g1,LOST,101,300,0.3333333333333333,0.25,2.0,1-2,2.0", read(out, "chr1.excov").get(1));
		// chromosomeList limits output to chr1, so chr2 has no file.
		assertFalse(new File(out, "chr2.excov").exists());
		List<String> stats = read(out, "stats.txt");
		// The gene totals count only the two chr1 genes, and both are lost under these settings.
		assertTrue(stats.containsAll(Arrays.asList("Chromosome list: chr1", "Minimum cov: 2", "Gene loss cutoff: 0.5",
				"Coverage categories: 0,1,2,5", "Total number of genes: 2", "Total number of genes lost: 2")));
	}

	@Test
	public void severalBamsAreSummed() throws Exception {
		File out = run("bamFileList=a.bam,b.bam", "chromosomeList=chr2", "covCats=0,2");
		// depth 1 from a.bam plus 2 from b.bam
		assertEquals("chr2,g3,PRESENT,51,100,1.0,1.0,3.0,2+,3.0", read(out, "chr2.excov").get(1));
		// chrs.csv gets a row per BAM: naming both a.bam and b.bam repeats the chr2 row.
		assertEquals(Arrays.asList("chr,start,end,len", "chr2,1,500,500", "chr2,1,500,500"), read(out, "chrs.csv"));
	}

	@Test
	public void extendedFormatNamesEveryColumn() throws Exception {
		// extendedFmt is given as a bare flag with no value.
		File out = run("bamFileList=a.bam", "chromosomeList=chr1", "extendedFmt");
		List<String> chr1 = read(out, "chr1.excov");
		List<String> header = Arrays.asList(chr1.get(0).split(","));
		String[] row = chr1.get(1).split(",");
		assertEquals(header.size(), row.length);
		assertEquals("2", row[header.indexOf("number_of_exons")]);
		assertEquals("e1_e2;e3", row[header.indexOf("all_exons_ids")]);
		// Lengths are end minus start plus one: 200-101+1 is 100 and 300-251+1 is 50.
		assertEquals("100;50", row[header.indexOf("all_exons_length")]);
		assertEquals("1.0;0.0", row[header.indexOf("all_exons_frac_covered")]);
		// The merged exon 101..200 has 50 bases at depth 2 and 50 at depth 1, giving 1.5; e3 has
		// no reads.
		assertEquals("1.5;0.0", row[header.indexOf("all_exons_cov_depth")]);
		assertEquals("covered gene", row[header.indexOf("notes")]);
	}

	@Test
	public void helpAndOptionChecks() throws Exception {
		// An unparseable covCats value falls back to the default bands 0,10,20,40,70 rather than
		// failing the run.
		File out = run("bamFileList=a.bam", "chromosomeList=chr2", "covCats=a,b");
		assertEquals("chr2,g3,PRESENT,51,100,1.0,1.0,1.0,0-10,1.0", read(out, "chr2.excov").get(1));
		assertTrue(read(out, "stats.txt").contains("Coverage categories: 0,10,20,40,70"));
		// getHelp answers only the literal "help" argument and returns null otherwise.
		assertNotNull(ExonCoverage5.getHelp(new String[] { "help" }));
		assertNull(ExonCoverage5.getHelp(new String[] { "bamPath=x/" }));
		// Each entry is misspelled, non-numeric or given a value where a bare flag is expected.
		// The getters below return null for all of them, and getOutFmt is false for
		// "extendedFmt=1". getCovCat returns its raw string unparsed.
		String[] args = { "bamPathX=x/", "minCov=two", "lostCutoff=none", "extendedFmt=1", "covCats=0,5" };
		assertNull(ExonCoverage5.getBamPath(args));
		assertNull(ExonCoverage5.getBamFileList(args));
		assertNull(ExonCoverage5.getGffFile(args));
		assertNull(ExonCoverage5.getOutDirPath(args));
		assertNull(ExonCoverage5.getMinCov(args));
		assertNull(ExonCoverage5.getLostCutoff(args));
		assertNull(ExonCoverage5.getChromList(args));
		assertFalse(ExonCoverage5.getOutFmt(args));
		assertEquals("0,5", ExonCoverage5.getCovCat(args));
		assertEquals(Integer.valueOf(3), ExonCoverage5.getMinCov(new String[] { "minCov=3" }));
	}
}
