package org.galrevo.core;

public final class R
{
  private R(){}
  public final static class xml
  {
    public static int galrevo_update_paths = 2132017155;
    private xml(){}
  }
}
