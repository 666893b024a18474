package com.ixnevel.corelib.entity.dub;

/**
 * A short-lived token for uploading to a cloud storage.
 */
public class CloudStorageTokenEntity {

    public Credentials credentials;

    /**
     * The key pair and security token that the storage client signs with.
     */
    public static class Credentials {
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
        public String expiration;
    }
}
