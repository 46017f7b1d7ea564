/*
 * Integer constants coding user types: one personal code and two families, each with parent, child
 * and admin codes.
 */
package com.renbevia.tnqd.util;

/**
 * 用户类型，用来区别个人车固
 */
public class UserType {
    //个人
    public static final int PERSON_TYPE = 20000;

    //车固
    public static final int FIRM_PARENT_TYPE = 20001;
    public static final int FIRM_CHILD_TYPE = 20002;
    /**
     * At 20006 this sits above the other family's 20005, so numeric ranges cannot tell the
     * families apart.
     */
    public static final int FIRM_ADMIN = 20006;


    //专线
    public static final int ZHUAN_PARENT_TYPE = 20003;
    public static final int ZHUAN_CHILD_TYPE = 20004;
    public static final int ZHUAN_ADMIN = 20005;


}
