package at.fh.firstaid.view.group.articles;

/**
 * The operations command tab: articles of type 4.
 */
public class OperationsCommandActivityGroup extends ArticleActivityGroup {

	/**
	 * The latest instance, so child activities can push views into this group.
	 */
	public static OperationsCommandActivityGroup group;

	public OperationsCommandActivityGroup() {
		super(4);
		group = this;
	}
}
