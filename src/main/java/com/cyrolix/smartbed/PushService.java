/*
 * Push service subclass that adds nothing to JCommonService.
 */
package com.cyrolix.smartbed;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
