package com.zenbefen.android.factory.constants;

/** Names the screens share: broadcast actions. */
public class Constants {
    /** Refreshes the subscribed columns; ".<subscribeSign>" follows it. */
    public static final String REFRESH_MIXTYPETWO_COLUMN = "com.zenbefen.android.factory.REFRESH_MIXTYPETWO_COLUMN";
}
