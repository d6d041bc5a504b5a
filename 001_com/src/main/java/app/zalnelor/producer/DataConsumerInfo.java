/*
 * Adds a data label, protocol and dataProducerId to ConsumerInfo. The inherited toLogString does
 * not print these fields.
 */
package app.zalnelor.producer;

public class DataConsumerInfo extends ConsumerInfo{
	public String label = null;
	public String protocol = null;
	public String dataProducerId = null;
}
