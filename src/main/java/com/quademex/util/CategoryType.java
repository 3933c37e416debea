/*
 * Enum pairing each category's display label with an integer code, with a reverse lookup from
 * label to code.
 */
package com.quademex.util;

public enum CategoryType
{
  ALLTYPE("全部分类", 0), 
  HOT("餐饮", 1), 
  KTV("ktv", 3), 
  FILM("电影", 2), 
  HOTELS("酒店", 5), 
  HUOGUO("火锅", 1);
  
  private String label;
  private int value;
  
  private CategoryType(String s, int i)
  {
    label = s;
    value = i;
  }
  
  public String getLabel()
  {
    return label;
  }
  
  public void setLabel(String s)
  {
    label = s;
  }
  
  public int getValue() {
	return value;
}

public void setValue(int value) {
	this.value = value;
}

/**
 * Scans constants in declaration order and returns the first label match, so HUOGUO's 1 is
 * reachable only by its own label; an unknown or null label yields 0, the same code as ALLTYPE.
 */
public static int getValueByLabel(String lab) {
	int value=0;
	  for (CategoryType extCategory : CategoryType.values()) {
	   if(extCategory.getLabel().equals(lab)){
		   value = extCategory.getValue();
		   break;
	   }
	  }
	 return value;
}
}
