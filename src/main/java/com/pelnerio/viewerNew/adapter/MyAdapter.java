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
 * Shows title/content rows in xx. Header rows have empty content and show grey.
 */
public class MyAdapter extends BaseAdapter {
	public ArrayList<PackagCam> xx = new ArrayList<PackagCam>();
	ArrayList<PackagCam> conSuc = new ArrayList<PackagCam>();
	GroupCamObject cam = null ;
	private LayoutInflater inflater;
	private Context context = null;
	public MyAdapter(Context context) {
		xx.clear();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	public int getCount() {
		return xx.size();
	}
	public Object getItem(int position) {
		return null;
	}
	public long getItemId(int position) {
		return 0;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		CamAttribute name;
		if (convertView == null) {
			name = new CamAttribute();
			convertView = inflater.inflate(R.layout.item, null);
			convertView.setTag(name);
		} else {
			name = (CamAttribute) convertView.getTag();
		}
		// Looked up on every bind rather than only when the row is inflated.
		name.title = (TextView) convertView.findViewById(R.id.title);
		name.content = (TextView) convertView.findViewById(R.id.content);
		name.title.setText(""+xx.get(position).xtitle);
		name.content.setText(""+xx.get(position).xcontent);
		// Header rows are added with "" content. The serial-number row uses " ", so it stays
		// white.
		if(name.content.getText().toString().equals("")){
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
	 * Does nothing if either argument is null. Otherwise it rebuilds xx, and any connection rows
	 * from packageCamSuc are lost. Each side adds 7 rows (header, public IP, TCP, UDP, intranet
	 * UDP, intranet IPs, network type), and only when its wLocalPortUDP is non-zero. So xx ends
	 * with 0, 7 or 14 rows.
	 */
	public void packagCamCon(DevConInfo devConInfo ,DevConInfo platform) {
		if(devConInfo == null || platform == null){
			return ;
		}
		xx.clear();
		String camera = "";
		if(devConInfo.wLocalPortUDP != 0){
			//Camera:
			xx.add(new PackagCam(context.getString(R.string.CameraNetworkInformation) , ""));
			//ip
			xx.add(new PackagCam(context.getString(R.string.PublicIP) ,Tools.getIp(devConInfo.dwPublicIP)));
			//Port TCP
			xx.add(new PackagCam(context.getString(R.string.PublicTCPport) ,""+devConInfo.wPublicPortTCP));
			//Port UDP
			xx.add(new PackagCam(context.getString(R.string.PublicUDPport) ,""+devConInfo.wPublicPortUDP));
			//Port UDP
			xx.add(new PackagCam(context.getString(R.string.IntranetUDPport) ,""+devConInfo.wLocalPortUDP));
			// The list keeps a trailing comma, for example "a,b,". An empty list gives "".
			for (Integer s : devConInfo.LocalIPs) {
				camera = camera + Tools.getIp(s)+ ",";
			}
			//Multi LAN IP
			xx.add(new PackagCam(context.getString(R.string.IntranetIP) ,camera));
			//Network type
			if (devConInfo.wNetworkType == 1) {
				xx.add(new PackagCam(context.getString(R.string.Networktype) ,context.getString(R.string.HavePublicIP)));
			} else if (devConInfo.wNetworkType == 2) {
				xx.add(new PackagCam(context.getString(R.string.Networktype) ,context.getString(R.string.UDPIsAvailable)));
			} else{
				xx.add(new PackagCam(context.getString(R.string.Networktype) ,context.getString(R.string.UDPandIP)));
			}
		}
		// Platform information
		camera = "";
		if(platform.wLocalPortUDP != 0){
			//Platform information:
			xx.add(new PackagCam(context.getString(R.string.PlatformOfNetworkInformation) , ""));
			//ip
			xx.add(new PackagCam(context.getString(R.string.PublicIP) ,Tools.getIp(platform.dwPublicIP)));
			//Port TCP 
			xx.add(new PackagCam(context.getString(R.string.PublicTCPport) ,""+platform.wPublicPortTCP));
			//Port UDP
			xx.add(new PackagCam(context.getString(R.string.PublicUDPport) ,""+platform.wPublicPortUDP));
			//Port 
			xx.add(new PackagCam(context.getString(R.string.IntranetUDPport) ,""+platform.wLocalPortUDP));
			for (Integer s : platform.LocalIPs) {
				camera = camera + Tools.getIp(s)+ ",";
			}
			//Multi LAN IP
			xx.add(new PackagCam(context.getString(R.string.IntranetIP) ,camera));
			//Network type
			if (platform.wNetworkType == 1) {
				xx.add(new PackagCam(context.getString(R.string.Networktype) ,context.getString(R.string.HavePublicIP)));
			} else if (platform.wNetworkType == 2) {
				xx.add(new PackagCam(context.getString(R.string.Networktype) ,context.getString(R.string.UDPIsAvailable)));
			} else {
				xx.add(new PackagCam(context.getString(R.string.Networktype) ,context.getString(R.string.UDPandIP)));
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
		if(xx.size()!=14 && xx.size()!=7 && xx.size()!=0){
			for(int i=0; i<(this.cam != null ? 5 : 4); i++){
				xx.remove(0) ;
			}			
		}
    
        int size = conSuc.size() - 1 ;
		int i = 0;
		// Inserts from last to first at index 0, so the rows keep their conSuc order.
		for(i=size;i>=0;i--){
			xx.add(0, conSuc.get(i)) ;
		}
		this.cam = cam ;
		if(cam != null){
			xx.add(0, new PackagCam(context.getString(R.string.SerialNumber)+":"+this.cam.camera.CameraSerialNO," "));
		}
	}
	 class PackagCam {
		public PackagCam(String t ,String c) {
			this.xtitle = t;
			this.xcontent = c ;
		}
		public String xtitle = "";
		public String xcontent = "" ;
	}
}
