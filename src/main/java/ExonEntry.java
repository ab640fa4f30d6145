/**
 * This is one exon of a gene, with 1-based inclusive coordinates from GFF3 columns 4 and 5.
 */
public class ExonEntry{

	private String ID;
	private int start;
	private int end;
	private double fracCov;
	private double aveCov;
	
	public ExonEntry(String id, int s, int e) {
		this.ID = id;
		this.start=s;
		this.end=e;
	}

	public String getID(){
		return this.ID;
	}
	
	public void setID(String id){
		this.ID=id;
	}
	
	public int getStart(){
		return this.start;
	}
	
	public int getEnd(){
		return this.end;
	}
	
	public void setEnd(int e){
		this.end=e;
	}
	
	public double getFracCov(){
		return this.fracCov;
	}
	
	public void setFracCov(double f){
		this.fracCov=f;
	}
	
	public double getAveCov(){
		return this.aveCov;
	}
	
	public void setAveCov(double a){
		this.aveCov=a;
	}
	
	/**
	 * Two exons are equal when ID, start and end all match.
	 */
	@Override
	public boolean equals(Object o){
		if(!(o instanceof ExonEntry)){
			return false;
		}
		ExonEntry other = (ExonEntry) o;
		return this.ID.equals(other.getID()) && this.start==other.getStart() && this.end==other.getEnd();
	}
	
	@Override
	public int hashCode(){
		return (this.ID.hashCode()*31+this.start)*31+this.end;
	}
	
}
