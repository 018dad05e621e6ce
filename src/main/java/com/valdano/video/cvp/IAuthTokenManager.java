/*
 * Extends the security token manager so it can add per-asset player parameters.
 */
package com.valdano.video.cvp;

import java.util.Map;

public interface IAuthTokenManager extends com.valdano.security.IAuthTokenManager
{
    void addAssetParams(Map<String, Map<String, String>> p_assetParams);
}
