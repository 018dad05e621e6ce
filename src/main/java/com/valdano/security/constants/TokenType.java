/*
 * Token kinds; Token parcels store them by name(), so renaming a constant breaks reading tokens
 * written under the old name.
 */
package com.valdano.security.constants;

public enum TokenType
{
    LONG_LIVE,
    MEMBER_SERVICES,
    TVE
}
