package com.taldalia.game.ui.activity;

/** 隐私政策页：同一协议页面（初始化只下发 user_protocol 一个地址） */
public class PrivacyProtocolActivity extends UseragreementActivity {
}
