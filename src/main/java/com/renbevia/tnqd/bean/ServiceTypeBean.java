package com.renbevia.tnqd.bean;

/**
 * 服务类型（添加子账户页只声明了列表，未使用其成员）
 */
public class ServiceTypeBean {
}
