/*
 * The platform names ClientConfigurationUtil accepts, matched case-sensitively against
 * processingPlatform.
 */
package com.vallavia.ipa.dal.constants.global;

/** Processing platforms a client can be configured for */
public enum ProcessorPlatforms {
	Vital, FDRC, TSYS
}
