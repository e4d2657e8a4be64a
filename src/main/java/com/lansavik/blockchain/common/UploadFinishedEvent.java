package com.lansavik.blockchain.common;

/**
 * Posted on the bus after a file has been uploaded; it carries nothing.
 */
public final class UploadFinishedEvent {

}
