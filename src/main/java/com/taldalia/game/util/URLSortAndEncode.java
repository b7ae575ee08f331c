package com.taldalia.game.util;

/**
 * The sorted, encoded parameter string that signs are computed over.
 */
public class URLSortAndEncode extends com.taldalia.sdk.extension.plugin.utils.URLSortAndEncode {
}
