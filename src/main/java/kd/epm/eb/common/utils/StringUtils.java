/*
 * Inherits Commons Lang StringUtils unchanged, so equals and isNotEmpty handle nulls.
 */
package kd.epm.eb.common.utils;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
