/*
 * Holds three paths taken from the final net (a whole path, its handle part and its bridge part)
 * plus an adjustable weight that starts at 1.
 */
package mPN;

/**
 * mPN最終ペトリネットから、Fork起ロンフ橋Path、そのFork先Path。
 */
public class Bridge {

	private Path path;  //ペトリネットから、path1個分のみの抜き出し。
	private Path handle;  //Forkから最初の分岐へ
	private Path bridge;  //Fork間の橋
	private double weight = 1;  //橋の重要度。

	
	public Bridge(Path path, Path handle, Path bridge){
		this.path = path;
		this.handle = handle;
		this.bridge = bridge;
	}


	public Path getPath() {
		return path;
	}


	public Path getHandle() {
		return handle;
	}


	public Path getBridge() {
		return bridge;
	}


	public double getWeight() {
		return weight;
	}


	public void setWeight(double weight) {
		this.weight = weight;
	}
	
	@Override
	public boolean equals(Object obj){
		Bridge b2 = (Bridge)obj;
		Path bridge2 = b2.getBridge();
		if(bridge.length() == bridge2.length()){
			for(int i = 0; i < bridge.length(); i++){
				if(!(bridge.get(i).getName().equals(bridge2.get(i).getName()))){
					return false;
				}
			}
			return true;
		}
		return false;
	}
}
