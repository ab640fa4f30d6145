/**
 * This is one CDS region of a gene, with 1-based inclusive coordinates.
 */
public class CDSEntry{

	private String ID;
	private int start;
	private int end;
	
	public CDSEntry(String id, int s, int e) {
		this.ID = id;
		this.start=s;
		this.end=e;
	}

	public String getID(){
		return this.ID;
	}
	
	public int getStart(){
		return this.start;
	}
	
	public int getEnd(){
		return this.end;
	}
	
}
