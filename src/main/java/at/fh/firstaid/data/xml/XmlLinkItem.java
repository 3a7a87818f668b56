package at.fh.firstaid.data.xml;

/**
 * A link element of an article: the name shown and the content id of the linked article.
 */
public class XmlLinkItem {
	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
