package com.pelnerio.viewerNew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvoVel.util.Tools;
import com.velvinex.iviewer.R;
import com.pelnerio.MobileClientLib.DevConInfo;
import com.pelnerio.MobileClientLib.DevConSuccInfo;
import com.pelnerio.viewerNew.data.GroupCamObject;

import java.util.ArrayList;

/**
 * Shows title/content rows. Header rows have empty content and show grey.
 */
public class MyAdapter extends BaseAdapter {
	public ArrayList<PackagCam> rows = new ArrayList<PackagCam>();
	ArrayList<PackagCam> conSuc = new ArrayList<PackagCam>();
	GroupCamObject cam = null ;
	private LayoutInflater inflater;
	private Context context = null;
	public MyAdapter(Context context) {
		rows.clear();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	public int getCount() {
		return rows.size();
	}
	public Object getItem(int position) {
		return null;
	}
	public long getItemId(int position) {
		return 0;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		CamAttribute holder;
		if (convertView == null) {
			holder = new CamAttribute();
			convertView = inflater.inflate(R.layout.item, null);
			convertView.setTag(holder);
		} else {
			holder = (CamAttribute) convertView.getTag();
		}
		// Looked up on every bind rather than only when the row is inflated.
		holder.title = (TextView) convertView.findViewById(R.id.title);
		holder.content = (TextView) convertView.findViewById(R.id.content);
		holder.title.setText(""+rows.get(position).title);
		holder.content.setText(""+rows.get(position).content);
		// Header rows are added with "" content. The serial-number row uses " ", so it stays
		// white.
		if(holder.content.getText().toString().equals("")){
			convertView.setBackgroundResource(R.color.grey);
		}else{
			convertView.setBackgroundResource(R.color.white);
		}
		return convertView;
	}
	class CamAttribute {
		TextView title = null;
		TextView content = null;
	}
	/**
	 * Does nothing if either argument is null. Otherwise it rebuilds rows, and any connection rows
	 * from packageCamSuc are lost. Each side adds 7 rows (header, public IP, TCP, UDP, intranet
	 * UDP, intranet IPs, network type), and only when its wLocalPortUDP is non-zero. So rows ends
	 * with 0, 7 or 14 rows.
	 */
	public void packageCamCon(DevConInfo devConInfo ,DevConInfo platform) {
		if(devConInfo == null || platform == null){
			return ;
		}
		rows.clear();
		String intranetIps = "";
		if(devConInfo.wLocalPortUDP != 0){
			//Camera:
			rows.add(new PackagCam(context.getString(R.string.CameraNetworkInformation) , ""));
			//ip
			rows.add(new PackagCam(context.getString(R.string.PublicIP) ,Tools.getIp(devConInfo.dwPublicIP)));
			//Port TCP
			rows.add(new PackagCam(context.getString(R.string.PublicTCPport) ,""+devConInfo.wPublicPortTCP));
			//Port UDP
			rows.add(new PackagCam(context.getString(R.string.PublicUDPport) ,""+devConInfo.wPublicPortUDP));
			//Port UDP
			rows.add(new PackagCam(context.getString(R.string.IntranetUDPport) ,""+devConInfo.wLocalPortUDP));
			// The list keeps a trailing comma, for example "a,b,". An empty list gives "".
			for (Integer s : devConInfo.LocalIPs) {
				intranetIps = intranetIps + Tools.getIp(s)+ ",";
			}
			//Multi LAN IP
			rows.add(new PackagCam(context.getString(R.string.IntranetIP) ,intranetIps));
			//Network type
			if (devConInfo.wNetworkType == 1) {
				rows.add(new PackagCam(context.getString(R.string.Networktype) ,context.getString(R.string.HavePublicIP)));
			} else if (devConInfo.wNetworkType == 2) {
				rows.add(new PackagCam(context.getString(R.string.Networktype) ,context.getString(R.string.UDPIsAvailable)));
			} else{
				rows.add(new PackagCam(context.getString(R.string.Networktype) ,context.getString(R.string.UDPandIP)));
			}
		}
		// Platform information
		intranetIps = "";
		if(platform.wLocalPortUDP != 0){
			//Platform information:
			rows.add(new PackagCam(context.getString(R.string.PlatformOfNetworkInformation) , ""));
			//ip
			rows.add(new PackagCam(context.getString(R.string.PublicIP) ,Tools.getIp(platform.dwPublicIP)));
			//Port TCP 
			rows.add(new PackagCam(context.getString(R.string.PublicTCPport) ,""+platform.wPublicPortTCP));
			//Port UDP
			rows.add(new PackagCam(context.getString(R.string.PublicUDPport) ,""+platform.wPublicPortUDP));
			//Port 
			rows.add(new PackagCam(context.getString(R.string.IntranetUDPport) ,""+platform.wLocalPortUDP));
			for (Integer s : platform.LocalIPs) {
				intranetIps = intranetIps + Tools.getIp(s)+ ",";
			}
			//Multi LAN IP
			rows.add(new PackagCam(context.getString(R.string.IntranetIP) ,intranetIps));
			//Network type
			if (platform.wNetworkType == 1) {
				rows.add(new PackagCam(context.getString(R.string.Networktype) ,context.getString(R.string.HavePublicIP)));
			} else if (platform.wNetworkType == 2) {
				rows.add(new PackagCam(context.getString(R.string.Networktype) ,context.getString(R.string.UDPIsAvailable)));
			} else {
				rows.add(new PackagCam(context.getString(R.string.Networktype) ,context.getString(R.string.UDPandIP)));
			}
		}
	}
	/**
	 * Puts the connection rows in front of the network rows: serial number (only when cam is
	 * non-null), header, address, protocol, connection type.
	 */
	public void packageCamSuc(DevConSuccInfo devConSuccInfo,GroupCamObject cam) {
		if(devConSuccInfo == null){
			return ;
		}
		conSuc.clear();
		// Camera Connection Information
		conSuc.add(new PackagCam(context.getString(R.string.CameraConnectionInformation), ""));
		//Address
		String ip = Tools.getIp(devConSuccInfo.dwIp) + ":"+ devConSuccInfo.wPort;
		conSuc.add(new PackagCam(""+context.getString(R.string.Address), ip));
		//Protocol
		if (devConSuccInfo.nProType == 0) {
			conSuc.add(new PackagCam(context.getString(R.string.Protocol) ,"UDP"));
		} else {
			conSuc.add(new PackagCam(context.getString(R.string.Protocol) ,"TCP"));
		}
		//Connection Type
		if (devConSuccInfo.nConType == 0) {
			conSuc.add(new PackagCam(context.getString(R.string.ConnectionType) ,context.getString(R.string.Directting)));
		} else if (devConSuccInfo.nConType == 1) {
			conSuc.add(new PackagCam(context.getString(R.string.ConnectionType) ,context.getString(R.string.Directted)));
		} else if(devConSuccInfo.nConType == 2) {
			conSuc.add(new PackagCam(context.getString(R.string.ConnectionType) ,context.getString(R.string.relay)));
		}else{
			conSuc.add(new PackagCam(context.getString(R.string.ConnectionType) ,"NVR"));
		}

		// Drop previously added connection rows before adding new ones: four, and the serial-number
		// row when the previous call had a cam
		if(rows.size()!=14 && rows.size()!=7 && rows.size()!=0){
			for(int i=0; i<(this.cam != null ? 5 : 4); i++){
				rows.remove(0) ;
			}			
		}
    
		// Inserts from last to first at index 0, so the rows keep their conSuc order.
		for(int i=conSuc.size() - 1;i>=0;i--){
			rows.add(0, conSuc.get(i)) ;
		}
		this.cam = cam ;
		if(cam != null){
			rows.add(0, new PackagCam(context.getString(R.string.SerialNumber)+":"+this.cam.camera.CameraSerialNO," "));
		}
	}
	 class PackagCam {
		public PackagCam(String t ,String c) {
			this.title = t;
			this.content = c ;
		}
		public String title = "";
		public String content = "" ;
	}
}
