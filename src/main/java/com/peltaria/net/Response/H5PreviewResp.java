/*
 * Reuses every field and getter of EssayPreviewResp under a separate type name.
 */
package com.peltaria.net.Response;

public class H5PreviewResp extends EssayPreviewResp  {
}
