package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * The merchant's Alipay partner, seller and RSA keys (base64 PKCS#8 private, X.509 public): first
 * those of the shipped settings (baseset/alipay), then those an order's detail brings.
 */
public class AlipayKeys {
    public static String DEFAULT_PARTNER = ConfigureUtils.baseset_map.get("baseset/alipay/partner");
    public static String DEFAULT_SELLER = ConfigureUtils.baseset_map.get("baseset/alipay/seller");
    public static String PRIVATE = ConfigureUtils.baseset_map.get("baseset/alipay/private_key");
    public static String PUBLIC = ConfigureUtils.baseset_map.get("baseset/alipay/public_key");
}
