/*
 * Holds the processing platform read from client.properties. The constructor is package-private,
 * so only ClientConfigurationUtil can build one.
 */
package com.vallavia.ipa.dal.configuration.client;

import com.vallavia.ipa.dal.constants.global.ProcessorPlatforms;

/** The client's configuration, as read by ClientConfigurationUtil */
public class ClientConfiguration {

	private final ProcessorPlatforms processingPlatform;

	ClientConfiguration(ProcessorPlatforms processingPlatform) {
		this.processingPlatform = processingPlatform;
	}

	public ProcessorPlatforms getProcessingPlatform() {
		return processingPlatform;
	}
}
