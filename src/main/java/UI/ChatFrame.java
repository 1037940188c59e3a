/*
 * Lays out the chat window by fixed coordinates: a read-only message area on top, an editable
 * input area below and a send button, all supplied by the caller. Closing the window ends the
 * program.
 */
package UI;

import java.awt.Color;
import java.awt.TextArea;

import javax.swing.JButton;
import javax.swing.JFrame;

class ChatFrame extends JFrame{
	TextArea content,send;
	JButton Bsend;
	ChatFrame(){};

	ChatFrame(String frameTitle, TextArea content,TextArea send,JButton Bsend){
		super(frameTitle);
		this.content=content;
		this.send=send;
		this.Bsend=Bsend;
		send.setEditable(true);//设置为可编辑状态
		content.setEditable(false);//设置为不可编辑状态
		// With no layout manager, each component's setBounds call alone decides its place and
		// size.
		setLayout(null);
		setBounds(300,100,510,500);//窗口位置及大小
		add(content);
		content.setBackground(Color.WHITE);
		content.setBounds(2,0,500,340);
		content.setFocusable(true);
		add(send);
		send.setBounds(2,355,500,70);
		send.setFocusable(true);
		add(Bsend);
		Bsend.setBounds(410,432,60,30);
		setResizable(false);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	};
}
