/*
 * Holds one transcript's ID, start, end and strand, fixed at construction, plus a name, alias and
 * chromosome set afterward. The GFF3 reader builds one for each mRNA line and attaches it to the
 * gene being read.
 */
import java.util.ArrayList;
import java.util.List;

public class mRNAEntry{

	private String ID;
	private int start;
	private int end;
	private String alias="";
	private String name="";
	/**
	 * The GFF3 reader passes 0 for any strand other than + or -.
	 */
	private int orient;//1 = +, -1 = -

	private List<ExonEntry> exons;

	
	private String chr="";
	
	public mRNAEntry(String id, int s, int e, int or) {
		this.ID = id;
		this.start=s;
		this.end=e;
		this.orient=or;
		this.exons = new ArrayList<ExonEntry>();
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
	
	public void setName(String n){
		this.name=n;
	}
	
	public String getName(){
		return this.name;
	}
	
	public void setAlias(String a){
		this.alias=a;
	}
	
	
	public String getAlias(){
		return this.alias;
	}

	public void setChromosome(String c) {
		this.chr = c;
	}

	public String getChromosome(){
		return this.chr;
	}
	
	public int getOrientation(){
		return this.orient;
	}
	
}
