package at.fh.firstaid.view.group.articles;

/**
 * The safety tab: articles of type 3.
 */
public class SafetyActivityGroup extends ArticleActivityGroup {

	/**
	 * The latest instance, so child activities can push views into this group.
	 */
	public static SafetyActivityGroup group;

	public SafetyActivityGroup() {
		super(3);
		group = this;
	}
}
