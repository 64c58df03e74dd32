/*
 * Empty abstract base that both model beans extend; it adds no state or behavior.
 */
package it.talvalix.rcp.chunkupload.model;

public abstract class AbstractBeanObject {
	
}
