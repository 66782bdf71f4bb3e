package com.jallatec.hdxw.widgets.treeview.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于树形数据的展示，声明节点的id所在属性字段，请遵循：
 * 1、一个bean中只能声明一个TreeNodeId注解；
 * 2、TreeNodeId注解所在字段不论是基本数据类型（包括包装类型）还是String类型，都请注意标注；
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TreeNodeId {
}
