package at.fh.firstaid.view.group.articles;

/**
 * The san helper tab: articles of type 1.
 */
public class SanHelperActivityGroup extends ArticleActivityGroup {

	/**
	 * The latest instance, so child activities can push views into this group.
	 */
	public static SanHelperActivityGroup group;

	public SanHelperActivityGroup() {
		super(1);
		group = this;
	}
}
