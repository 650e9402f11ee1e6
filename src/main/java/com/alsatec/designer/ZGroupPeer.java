/*
 * Designer peer for a group component; it accepts any child, including null, and leaves everything
 * else to ZComponentPeer.
 */
package com.alsatec.designer;

import com.alsatec.component.ZComponent;

public class ZGroupPeer extends ZComponentPeer{

	public ZGroupPeer(ReportPanel panel,ZComponent owner){

		super(panel,owner);
	}

	public boolean isAcceptableChild(ZComponent child){
		return true;
	}
}
