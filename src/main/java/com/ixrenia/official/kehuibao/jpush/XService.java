package com.ixrenia.official.kehuibao.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * 应用自己的 JCommonService 服务。
 */
public class XService extends JCommonService {

}
