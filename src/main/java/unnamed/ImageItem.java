package unnamed;

import java.io.Serializable;

/**
 * One design in the grid; Serializable so the whole list can travel to the pager in an Intent.
 */
public class ImageItem implements Serializable {

	public String path;
	public boolean selected;

	public ImageItem(String path, boolean selected) {
		this.path = path;
		this.selected = selected;
	}
}
