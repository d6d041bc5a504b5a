package com.ixtavio.cmn.jv.reflect;

public final class R
{
	private R()
	{

	}

	public static final class string
	{
		public static final int app_name = 0x7f120140;
		
		private string()
		{

		}
	}

}
