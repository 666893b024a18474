package com.ixnevel.corelib.entity;

/**
 * Answer of an avatar upload: result is the path of the new avatar on the avatar host.
 */
public class UpdateUserAvatarEntity {

    public String result;
}
