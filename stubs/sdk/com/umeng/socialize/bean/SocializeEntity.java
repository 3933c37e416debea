package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK's SocializeEntity (the SDK is not available here).
 * Only named by a listener callback; the stand-in service passes none (null).
 */
public class SocializeEntity {
}
