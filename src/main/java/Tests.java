/*
 * Hand-run checks of exon handling, with no assertions. main passes four exons to
 * testExonComparator, which prints the IDs and the list before and after sorting by start.
 * testExons and testCDS only build lists of overlapping and touching intervals.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tests {

	public static void testExons(){
		ExonEntry e1= new ExonEntry("E1",2,15);
		ExonEntry e2= new ExonEntry("E2",10,17);
		ExonEntry e3= new ExonEntry("E3",17,21);
		ExonEntry e4= new ExonEntry("E4",100,120);
		
		List<ExonEntry> exs = new ArrayList<ExonEntry>();
		exs.add(e1);
		exs.add(e2);
		exs.add(e3);
		exs.add(e4);
		
		
		
	}
	
	public static void testCDS(){
		CDSEntry e1= new CDSEntry("E1",2,15);
		CDSEntry e2= new CDSEntry("E2",10,17);
		CDSEntry e3= new CDSEntry("E3",17,21);
		CDSEntry e4= new CDSEntry("E4",100,120);
		
		List<CDSEntry>cds= new ArrayList<CDSEntry>();
		cds.add(e1);
		cds.add(e2);
		cds.add(e3);
		cds.add(e4);
		
	}
	
	public static void main(String[] args){
		
		testExonComparator(new ExonEntry("e2",30,40),new ExonEntry("e1",5,10),new ExonEntry("e4",5,10),new ExonEntry("e3",60,70));
		
		
	}
	
	
	public static void testExonComparator(ExonEntry e1,ExonEntry e2,ExonEntry e3,ExonEntry e4){
		List<ExonEntry>exL=new ArrayList<ExonEntry>();
		
		exL.add(e1);
		exL.add(e2);
		// Whether e3 and e4 are added depends on ExonEntry.equals, since contains compares with
		// it.
		if(!exL.contains(e3)){
			exL.add(e3);
		}
		if(!exL.contains(e4)){
			exL.add(e4);
		}
		
		for(ExonEntry e: exL){
			System.out.println(e.getID());
		}
		
		System.out.println(exL.toString());
		// Collections.sort is stable, so exons with equal starts keep their insertion order. In
		// main, starts 30, 5, 5, 60 become 5, 5, 30, 60, with e1 ahead of e4.
		Collections.sort(exL,new ExonEntryComparator());
		System.out.println(exL.toString());
		
		for(ExonEntry e: exL){
			System.out.println(e.getID());
		}
		
	}
	
	
}
