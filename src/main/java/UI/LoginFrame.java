package UI;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Asks for the peer address and port and hands them to a Messenger when the button is pressed.
 */
class LoginFrame extends JFrame{
	JButton BOK;
	JLabel LdesAddr,Lport;
	JTextField TFdesAddr,TFport;
	String desAddr,port;
	LoginFrame(){};
	LoginFrame(String title){
		super(title);//定义本Frame的名称
		BOK=new JButton("确定");//放入一个确定按钮
		LdesAddr=new JLabel("目标 IP");//用于显示输入文本框作用的标签
		Lport=new JLabel("端口");//用于显示输入端口作用的标签
		TFdesAddr=new JTextField(desAddr,12);//存放用户输入的IP地址
		TFport=new JTextField(port,12);//存放用户输入的端口
		// The listener gets this window so it can hide it once chatting starts.
		BOK.addActionListener(new BOKListener(this));//响应按钮事件，启动聊天
		setBackground(Color.blue);//Frame背景色
		setBounds(350,250,200,128);//Frame位置及大小
		setLayout(new FlowLayout(FlowLayout.CENTER,5,7));//Frame流式布局
		add(LdesAddr);//用于显示输入文本框作用的标签
		add(TFdesAddr);//存放用户输入的IP地址
		add(Lport);//用于显示输入端口作用的标签
		add(TFport);//存放用户输入的端口
		add(BOK);//放入一个确定按钮
		setResizable(false);//此窗口不可改变大小
		addWindowListener(new WindowAdapter(){//窗口事件，退出程序
			public void windowClosing(WindowEvent e){
				System.exit(0);//关闭所有相关资源
			}
		});//实例化窗口监听器
	}
	class BOKListener implements ActionListener{
		Frame t;
		BOKListener(){};
		BOKListener(Frame t){
			this.t=t;
		}
		public void actionPerformed(ActionEvent e){//读取输入并启动聊天
			// The address and port are passed as raw text; Messenger checks whether the port is
			// numeric.
			desAddr=TFdesAddr.getText();//得到地址
			port=TFport.getText();//得到端口
			// The login window is only hidden, not disposed; the chat window takes over from here.
			t.setVisible(false);//隐藏底层
			Messenger m=new Messenger(desAddr,port);//新建主聊天窗口
			m.start();//启动主聊天窗口
		}
	}//监听BOK按钮
}
