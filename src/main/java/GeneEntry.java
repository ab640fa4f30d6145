/*
 * Holds one gene's span, chromosome, strand and text fields, plus three mutable lists of exons,
 * mRNAs and CDS regions, and the coverage figures that scoring code writes through setters and
 * reads back later. The three-argument constructor creates the empty lists and the six-argument
 * one calls it first, so the lists exist in both cases. Callers fill the lists through the add
 * methods or the live lists returned by the getters.
 */
import java.util.ArrayList;
import java.util.List;

/**
 * This is one gene, with 1-based inclusive coordinates, its exons, transcripts and the coverage
 * figures that the scorers store on it.
 */
public class GeneEntry{

	private String ID;
	private int start;
	private int end;
	private int strand;//1 = +, -1 = -, 0 = other
	private String chr="";
	private String name="";
	private String alias="";
	private String note="";
	/**
	 * Set by the six-argument constructor or setCovered; the three-argument constructor leaves it
	 * false.
	 */
	private boolean covered;
	private int covStart;

	private List<ExonEntry> exons;
	private List<mRNAEntry> mRNAs;
	private List<CDSEntry> cds;
	
	private double covFrac;
	private double aveGeneCov;
	private double aveExonsCov;
	private double fracExonsCov;
	private double fracCDSCov;
	
	/**
	 * Leaves strand at 0 and chromosome, name, alias and note as empty strings, so getChromosome
	 * and getNote never return null for a gene built here.
	 */
	public GeneEntry(String id, int s, int e) {
		this.ID = id;
		this.start=s;
		this.end=e;
		this.exons = new ArrayList<ExonEntry>();
		this.mRNAs = new ArrayList<mRNAEntry>();
		this.cds = new ArrayList<CDSEntry>();
	}
	
	/**
	 * Chains to the base constructor first so the exon, mRNA and CDS lists exist before the extra
	 * fields are set.
	 */
	public GeneEntry(String id, int s, int e, int or, String c, boolean cov) {
		this(id, s, e);
		this.strand=or;
		this.chr=c;
		this.covered=cov;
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
	
	public String getChromosome(){
		return this.chr;
	}
	
	public void setChromosme(String c){
		this.chr=c;
	}
	
	public void setStrand(int s){
		this.strand=s;
	}
	
	public void setName(String n){
		this.name=n;
	}
	
	public void setAlias(String a){
		this.alias=a;
	}
	
	public void setNote(String n){
		this.note=n;
	}
	
	public String getNote(){
		return this.note;
	}
	
	/**
	 * Returns the live list, not a copy, so a caller that sorts, merges into or adds to it changes
	 * this gene's exons.
	 */
	public List<ExonEntry> getExons(){
		return this.exons;
	}
	
	/**
	 * Replaces the list reference outright; later addExon calls go into the new list.
	 */
	public void setExons(List<ExonEntry> ex){
		this.exons=ex;
	}
	
	public void addExon(ExonEntry ex){
		this.exons.add(ex);
	}
	
	public void addmRNA(mRNAEntry m){
		this.mRNAs.add(m);
	}
	
	/**
	 * Counts whatever the current list holds, so after exons are merged it counts merged exons: g1
	 * reports 2, not its three listed exons.
	 */
	public int getNumberOfExons(){
		return this.exons.size();
	}
	
	/**
	 * Live list with no add method of its own; the tests add CDS regions through this returned
	 * list.
	 */
	public List<CDSEntry> getCDS(){
		return this.cds;
	}
	
	public void setFracCDSCov(double f){
		this.fracCDSCov=f;
	}
	
	public void setCovered(boolean c){
		this.covered=c;
	}
	
	public void setCovStart(int s){
		this.covStart=s;
	}
	
	public double getCovFrac(){
		return this.covFrac;
	}
	
	public void setCovFrac(double f){
		this.covFrac=f;
	}
	
	public double getAveGeneCov(){
		return this.aveGeneCov;
	}
	
	public void setAveGeneCov(double a){
		this.aveGeneCov=a;
	}
	
	public double getAveExonsCov(){
		return this.aveExonsCov;
	}
	
	public void setAveExonsCov(double a){
		this.aveExonsCov=a;
	}
	
	public double getFracExonsCov(){
		return this.fracExonsCov;
	}
	
	public void setFracExonsCov(double f){
		this.fracExonsCov=f;
	}
	
}
