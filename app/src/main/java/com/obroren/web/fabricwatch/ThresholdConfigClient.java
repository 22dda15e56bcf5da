package com.obroren.web.fabricwatch;

/**
 * Holds a single doc created on first use. No request is made to the server in either direction.
 */
public class ThresholdConfigClient
	extends DocClient
{
	private ThresholdConfigDoc doc;

	/**
	 * Returns the Doc instance, creating it if necessary.
	 * Does not contact the server.
	 *
	 * @return <code>Doc</code> The <code>Doc</code>
	 * @throws SwitchException If the Doc cannot be obtained
	 */
	public Doc getDoc()
		throws SwitchException
	{
		if (doc == null)
		{
			doc = (ThresholdConfigDoc)getDocInstance();
		}
		return doc;
	}
	
	/**
	 * Does not send anything to the server.
	 *
	 * @return <code>Object</code> Always <code>null</code>.
	 * @param doc  <code>Doc</code> The Doc
	 * @throws SwitchException Never thrown here
	 */
	public Object putDoc(Doc doc)
		throws SwitchException
	{
		return null;
	}
}
