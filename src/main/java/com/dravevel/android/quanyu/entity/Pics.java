package com.dravevel.android.quanyu.entity;

/**
 * 景区图片
 */
public class Pics {
}
