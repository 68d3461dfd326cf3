package com.veldania.priritor.live.net.resp;

import com.veldania.priritor.live.model.LiveValueBean;

/**
 * The categories a new live may take (command 10048), shaped as the live tab's categories.
 */
public class LiveCateResp extends LiveValueBean {
}
