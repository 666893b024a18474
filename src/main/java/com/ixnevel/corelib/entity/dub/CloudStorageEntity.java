package com.ixnevel.corelib.entity.dub;

/**
 * A cloud storage that dubbings are uploaded to: its type, endpoint and bucket, with the weight
 * and the retry limit the upload reports back.
 */
public class CloudStorageEntity {

    public String cloudType;
    public String cloudEndpoint;
    public String cloudStorageBucket;
    public int cloudWeight;
    public int cloudMaxRetry;
}
