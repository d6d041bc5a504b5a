package app.zalnelor.producer;

public class DataConsumerInfo extends ConsumerInfo{
	public String rtpParams = null;
	public String encoding = null;
}
