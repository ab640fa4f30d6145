/*
 * Exercises the static parsing and scoring methods of ExCovUtils and the exon and gene
 * comparators. GFF3 tests read src/test/resources/genes.gff3 relative to the working directory,
 * and SNAP and single-chromosome tests feed inline text through a StringReader. The ids helper
 * turns an exon list into one "id:start..end" string so order, merging and IDs are checked in a
 * single assertion. printed captures standard output for methods whose only result is what they
 * print.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ExCovUtilsTest {

	private static final String GFF = "src/test/resources/genes.gff3";

	/**
	 * Appends a trailing space after each exon and trims at the end; an empty list yields "".
	 */
	private static String ids(List<ExonEntry> exons) {
		String s = "";
		for (ExonEntry e : exons) {
			s = s + e.getID() + ":" + e.getStart() + ".." + e.getEnd() + " ";
		}
		return s.trim();
	}

	/**
	 * Swaps System.out for an auto-flushing buffer and puts the old stream back in finally, so
	 * output after a throwing runnable still reaches the console.
	 */
	private static String printed(Runnable r) {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			r.run();
		} finally {
			System.setOut(old);
		}
		return buf.toString();
	}

	@Test
	public void gff3GenesMrnasAndMergedExons() throws Exception {
		List<GeneEntry> genes = ExCovUtils.getAllGenesGff3(GFF, false);
		assertEquals(3, genes.size());
		GeneEntry g1 = genes.get(0);
		assertEquals("g1", g1.getID());
		assertEquals("chr1", g1.getChromosome());
		assertEquals("covered gene", g1.getNote());
		// e1 and e2 overlap and merge; e3 is listed twice and kept once.
		assertEquals("e1_e2:101..200 e3:251..300", ids(g1.getExons()));
		assertEquals("chr2", genes.get(2).getChromosome());
		assertEquals("e5:51..100", ids(genes.get(2).getExons()));
	}

	@Test
	public void mergeJoinsOverlappingAndTouchingExonsOnly() {
		// Exons are given out of start order. The expected result shows sorting by start, then E1
		// (2..15) and E2 (10..17) overlapping and E3 starting on E2's last base 17, so all three
		// join with underscores in start order. E4 ends at 120 and E5 starts at 121, sharing no
		// base, so they stay apart.
		List<ExonEntry> exons = new ArrayList<ExonEntry>(Arrays.asList(new ExonEntry("E4", 100, 120),
				new ExonEntry("E2", 10, 17), new ExonEntry("E1", 2, 15), new ExonEntry("E3", 17, 21),
				new ExonEntry("E5", 121, 130)));
		assertEquals("E1_E2_E3:2..21 E4:100..120 E5:121..130", ids(ExCovUtils.mergeExons(exons)));
		assertTrue(ExCovUtils.mergeExons(new ArrayList<ExonEntry>()).isEmpty());
	}

	@Test
	@SuppressWarnings("deprecation")
	public void snapGenes() throws Exception {
		// Column 9 is a bare ID rather than key=value pairs. The three A-snap.2 lines group into
		// one gene whose span runs from the smallest start, 100, to the largest end, 350, even
		// though the minus-strand lines are listed from high to low.
		String snap = "chrA\tSNAP\tEsngl\t5\t40\t1\t+\t.\tA-snap.1\n"
				+ "chrA\tSNAP\tEinit\t300\t350\t1\t-\t.\tA-snap.2\n"
				+ "chrA\tSNAP\texon\t200\t250\t1\t-\t.\tA-snap.2\n"
				+ "chrA\tSNAP\tEterm\t100\t150\t1\t-\t.\tA-snap.2\n";
		List<GeneEntry> genes = ExCovUtils.gatherGenesGff3AllSNAP(new BufferedReader(new StringReader(snap)));
		assertEquals(2, genes.size());
		assertEquals("A-snap.1:5..40", ids(genes.get(0).getExons()));
		GeneEntry minus = genes.get(1);
		assertEquals("A-snap.2", minus.getID());
		assertEquals(100, minus.getStart());
		assertEquals(350, minus.getEnd());
		assertEquals("chrA", minus.getChromosome());
		assertEquals(3, minus.getNumberOfExons());
	}

	@Test
	@SuppressWarnings("deprecation")
	public void geneOnlyParsingOfOneChromosome() throws Exception {
		// Only the two chr1 genes come back. The chr10 line yields nothing, so the chromosome name
		// is matched whole and not as a prefix of "chr1".
		List<GeneEntry> genes = ExCovUtils.gatherGenesGff3NoExonsChr(new BufferedReader(new FileReader(GFF)), 1, "chr");
		assertEquals(2, genes.size());
		assertEquals("g2", genes.get(1).getID());
		assertEquals(601, genes.get(1).getStart());
		assertTrue(genes.get(0).getExons().isEmpty());
		String chr10 = "chr10\ttest\tgene\t5\t40\t.\t+\t.\tID=g10;Name=G10\n";
		assertTrue(ExCovUtils.gatherGenesGff3NoExonsChr(new BufferedReader(new StringReader(chr10)), 1, "chr").isEmpty());
	}

	@Test
	public void exonScoringCountsOnlyPositionsAtMinCov() {
		// bases 1..10 with depths 0,1,2,3,4,0,0,5,5,5
		List<Integer> cov = Arrays.asList(0, 1, 2, 3, 4, 0, 0, 5, 5, 5);
		GeneEntry g = new GeneEntry("g", 1, 10, 1, "c2", false);
		ExonEntry late = new ExonEntry("late", 8, 10);
		ExonEntry early = new ExonEntry("early", 1, 4);
		// late is added before early; the expected order afterwards shows scoring sorts the gene's
		// exons by start.
		g.addExon(late);
		g.addExon(early);
		GeneEntry h = new GeneEntry("h", 6, 7, 1, "c1", false);
		h.addExon(new ExonEntry("x", 6, 7));
		ExCovUtils.checkGenesUseExons(cov, Arrays.asList(g, h), 2);
		assertEquals(0.6, g.getCovFrac(), 1e-9);
		assertEquals(24.0 / 6.0, g.getAveGeneCov(), 1e-9);
		assertEquals(5.0 / 7.0, g.getFracExonsCov(), 1e-9);
		assertEquals(20.0 / 5.0, g.getAveExonsCov(), 1e-9);
		// the exon depth divides by the whole exon, uncovered bases included
		assertEquals(0.5, early.getFracCov(), 1e-9);
		// early passes at bases 3 and 4 (depths 2 and 3): 2 of 4 gives 0.5, and the sum 5 divided
		// by all 4 bases gives 1.25.
		assertEquals(5.0 / 4.0, early.getAveCov(), 1e-9);
		assertEquals("early:1..4 late:8..10", ids(g.getExons()));
		assertEquals(0.0, h.getFracExonsCov(), 0.0);
		assertEquals(0.0, h.getAveGeneCov(), 0.0);

		GeneEntry g2 = new GeneEntry("g2", 1, 2, 1, "c2", false);
		// Keys come out in order of first appearance, c2 before c1, and each list keeps input
		// order.
		Map<String, List<GeneEntry>> byChr = ExCovUtils.genesListToMap(Arrays.asList(g, h, g2));
		assertEquals(Arrays.asList("c2", "c1"), new ArrayList<String>(byChr.keySet()));
		assertEquals(Arrays.asList(g, g2), byChr.get("c2"));
	}

	@Test
	@SuppressWarnings("deprecation")
	public void deprecatedScorersRun() {
		// CDS c1 covers depths 0 and 201 and c2 covers 3 and 0; with minCov 2, 2 of 4 bases pass.
		final List<Integer> cov = Arrays.asList(0, 201, 201, 201, 3, 0);
		final GeneEntry g = new GeneEntry("g", 1, 6);
		g.getCDS().add(new CDSEntry("c1", 1, 2));
		g.getCDS().add(new CDSEntry("c2", 5, 6));
		String out = printed(new Runnable() {
			public void run() {
				ExCovUtils.checkGenesUseCDS(cov, Arrays.asList(g), 2, 0.5);
				ExCovUtils.checkGenes(cov, Arrays.asList(g), 3);
			}
		});
		// bases 2 and 5 pass of the four CDS bases
		assertTrue(out, out.contains("\n0.5\n"));
	}

	@Test
	public void comparatorsOrderByStartAndEqualityNeedsTheId() {
		String out = printed(new Runnable() {
			public void run() {
				// Lines starting with "[" are dropped; the remaining trimmed lines are the exon
				// IDs printed by Tests.main, two runs of four.
				Tests.main(new String[0]);
			}
		});
		List<String> idLines = new ArrayList<String>();
		for (String l : out.split("\n")) {
			if (!l.startsWith("[")) {
				idLines.add(l.trim());
			}
		}
		assertEquals(Arrays.asList("e2", "e1", "e4", "e3", "e1", "e4", "e2", "e3"), idLines);
		assertEquals(new ExonEntry("e1", 5, 10), new ExonEntry("e1", 5, 10));
		List<GeneEntry> genes = new ArrayList<GeneEntry>(Arrays.asList(new GeneEntry("b", 50, 60), new GeneEntry("a", 5, 9)));
		// Input has start 50 before start 5; the comparator puts the gene starting at 5 first.
		Collections.sort(genes, new GeneEntryComparator());
		assertEquals("a", genes.get(0).getID());
	}
}
