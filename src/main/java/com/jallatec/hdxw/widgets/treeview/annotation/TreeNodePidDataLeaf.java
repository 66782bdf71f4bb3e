package com.jallatec.hdxw.widgets.treeview.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 树结构生成时，用以排除非显示的子字段，注解在对应字段上即可，能注解List集合字段，请遵循：
 * 1、该注解清扫描整个dataList列表，请勿标注在非集合类型字段上，以处可能造成性能问题；
 * 2、注解在对应字段后，生成树形结构时，不会考虑该字段中的节点，最终在treeNodeList中也不会出现；
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TreeNodePidDataLeaf {
}
