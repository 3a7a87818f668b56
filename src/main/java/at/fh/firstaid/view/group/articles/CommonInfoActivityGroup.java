package at.fh.firstaid.view.group.articles;

/**
 * The common info tab: articles of type 2.
 */
public class CommonInfoActivityGroup extends ArticleActivityGroup {

	/**
	 * The latest instance, so child activities can push views into this group.
	 */
	public static CommonInfoActivityGroup group;

	public CommonInfoActivityGroup() {
		super(2);
		group = this;
	}
}
