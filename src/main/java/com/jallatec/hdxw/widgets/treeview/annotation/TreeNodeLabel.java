package com.jallatec.hdxw.widgets.treeview.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于树形数据的展示，声明节点的label（标题）所在属性字段，请遵循：
 * 1、一个bean中只能声明一个TreeNodeLabel注解；
 * 2、TreeNodeLabel注解所在字段只允许是String类型，请注意标注；
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TreeNodeLabel {
}
