package app.resources;

/**
 * Classe gerenciadora de recursos <code>drawables</code> do diretório do projeto
 * <code>/res/drawable</code> 
 *
 */
public  final class Drawables {
	
	/** Drawable de compartilhamento da action bar em alpha */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
	/** Bakground para ação de um item da <code>Toolbar</code> */
	public static final int abc_action_bar_item_background_material = 2131165191;
	/** Background de botão sem borda */
	public static final int abc_btn_borderless_material = 2131165192;
	/** Background <code>StateListDrawable</code> para um <code>CheckBox</code> */
	public static final int abc_btn_check_material = 2131165193;
	/** Animação de troca de estados para um <code>CheckBox</code> */
	public static final int abc_btn_check_material_anim = 2131165194;
	/** Quadro 000 da transição para marcado de um <code>CheckBox</code> */
	public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
	/** Quadro 015 da transição para marcado de um <code>CheckBox</code> */
	public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
	/** Background de botão colorido */
	public static final int abc_btn_colored_material = 2131165197;
	/** Shape padrão de um <code>Button</code> */
	public static final int abc_btn_default_mtrl_shape = 2131165198;
	/** Background <code>StateListDrawable</code> para um <code>RadioButton</code> */
	public static final int abc_btn_radio_material = 2131165199;
	/** Animação de troca de estados para um <code>RadioButton</code> */
	public static final int abc_btn_radio_material_anim = 2131165200;
	/** Quadro 000 da transição para marcado de um <code>RadioButton</code> */
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
	/** Quadro 015 da transição para marcado de um <code>RadioButton</code> */
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
	/** Quadro 00001 da transição para <code>on</code> 
	 * de uma {@link android.widget.Switch} */
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
	/** Quadro 00012 da transição para <code>on</code> 
	 * de uma {@link android.widget.Switch} */
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
	/** Background interno da contextual action bar */
	public static final int abc_cab_background_internal_bg = 2131165205;
	/** Background superior da contextual action bar */
	public static final int abc_cab_background_top_material = 2131165206;
	/** Background superior da contextual action bar em alpha */
	public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
	/** Background para controles */
	public static final int abc_control_background_material = 2131165208;
	/** Background para diálogos como as mensagens <i>alerts</i> */
	public static final int abc_dialog_material_background = 2131165209;
	/** Background para um {@code EditText} */
	public static final int abc_edit_text_material = 2131165210;
	/** Icone de voltar da action bar */
	public static final int abc_ic_ab_back_material = 2131165211;
	/** Icone de seta para a direita */
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
	/** Icone Clear(x) */
	public static final int abc_ic_clear_material = 2131165213;
	/** Icone para <i>commit</i> de uma busca */
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
	/** Icone para ir à busca */
	public static final int abc_ic_go_search_api_material = 2131165215;
	/** Icone para Copiar de um item selecionado */
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
	/** Icone para Recortar de um item selecionado */
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
	/** Icone do menu de overflow */
	public static final int abc_ic_menu_overflow_material = 2131165218;
	/** Icone para Colar um item  */
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
	/** Icone para Selecionar tudo */
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
	/** Icone para Compartilhar */
	public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
	/** Icone padrão de busca */
	public static final int abc_ic_search_api_material = 2131165222;
	/** Icone vetorizado de estrela em dimensionamento 16dp */
	public static final int abc_ic_star_black_16dp = 2131165223;
	/** Icone vetorizado de estrela em dimensionamento 36dp */
	public static final int abc_ic_star_black_36dp = 2131165224;
	/** Icone vetorizado de estrela em dimensionamento 48dp */
	public static final int abc_ic_star_black_48dp = 2131165225;
	/** Icone vetorizado de estrela da metade em dimensionamento 16dp */
	public static final int abc_ic_star_half_black_16dp = 2131165226;
	/** Icone vetorizado de estrela da metade em dimensionamento 36dp */
	public static final int abc_ic_star_half_black_36dp = 2131165227;
	/** Icone vetorizado de estrela da metade em dimensionamento 48dp */
	public static final int abc_ic_star_half_black_48dp = 2131165228;
	/** Icone de busca por voz */
	public static final int abc_ic_voice_search_api_material = 2131165229;
	/** Background de item em tema escuro */
	public static final int abc_item_background_holo_dark = 2131165230;
	/** Background de item em tema claro */
	public static final int abc_item_background_holo_light = 2131165231;
	/** Divisor de lista */
	public static final int abc_list_divider_material = 2131165232;
	/** Divisor de lista em alpha */
	public static final int abc_list_divider_mtrl_alpha = 2131165233;
	/** Background para um item com foco */
	public static final int abc_list_focused_holo = 2131165234;
	/** Background para um item pressionado longamente */
	public static final int abc_list_longpressed_holo = 2131165235;
	/** Background para ação de pressionamento em um item selecionado */
	public static final int abc_list_pressed_holo_dark = 2131165236;
	/** Background para ação de pressionamento em um item selecionado */
	public static final int abc_list_pressed_holo_light = 2131165237;
	/** Transição de background do seletor de lista em tema escuro */
	public static final int abc_list_selector_background_transition_holo_dark = 2131165238;
	/** Transição de background do seletor de lista em tema claro */
	public static final int abc_list_selector_background_transition_holo_light = 2131165239;
	/** Seletor de lista desabilitado em tema escuro */
	public static final int abc_list_selector_disabled_holo_dark = 2131165240;
	/** Seletor de lista desabilitado em tema claro */
	public static final int abc_list_selector_disabled_holo_light = 2131165241;
	/** Seletor de lista em tema escuro */
	public static final int abc_list_selector_holo_dark = 2131165242;
	/** Seletor de lista em tema claro */
	public static final int abc_list_selector_holo_light = 2131165243;
	/** Background do painel de menu para <i>hardkey</i> */
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
	/** Background para <i>popup</i> */
	public static final int abc_popup_background_mtrl_mult = 2131165245;
	/** Drawable para indicador de uma classificação*/
	public static final int abc_ratingbar_indicator_material = 2131165246;
	/** Drawable para uma classificação */
	public static final int abc_ratingbar_material = 2131165247;
	/** Drawable para uma classificação pequena */
	public static final int abc_ratingbar_small_material = 2131165248;
	/** Drawable de controle de scrubber desligado em alpha */
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;
	/** Quadro 000 da transição para pressionado do scrubber */
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
	/** Quadro 005 da transição para pressionado do scrubber */
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
	/** Drawable de controle de scrubber progresso primário em alpha*/
	public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;
	/** Drawable de controle de scrubber da barra de scrubber em alpha*/
	public static final int abc_scrubber_track_mtrl_alpha = 2131165253;
	/** Drawable do thumb do seek bar */
	public static final int abc_seekbar_thumb_material = 2131165254;
	/** Drawable dos Ticks Marks do seekbar */
	public static final int abc_seekbar_tick_mark_material = 2131165255;
	/** Drawable da trilha do seekbar */
	public static final int abc_seekbar_track_material = 2131165256;
	/** Drawable do Spinner em alpha */
	public static final int abc_spinner_mtrl_am_alpha = 2131165257;
	/** Background de textfield para o Spinner */
	public static final int abc_spinner_textfield_background_material = 2131165258;
	/** Drawable do thumb de uma {@link android.widget.Switch} */
	public static final int abc_switch_thumb_material = 2131165259;
	/** Drawable da trilha de uma {@link android.widget.Switch} em alpha */
	public static final int abc_switch_track_mtrl_alpha = 2131165260;
	/** Drawable do indicador de aba */
	public static final int abc_tab_indicator_material = 2131165261;
	/** Drawable do indicador de aba em alpha */
	public static final int abc_tab_indicator_mtrl_alpha = 2131165262;
	/** Drawable do cursor de texto */
	public static final int abc_text_cursor_material = 2131165263;
	/** Drawables para seleção de um texto à esquerda em tema escuro */
	public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;
	/** Drawables para seleção de um texto à esquerda em tema claro */
	public static final int abc_text_select_handle_left_mtrl_light = 2131165265;
	/** Drawables para seleção de um texto ao centro em tema escuro */
	public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;
	/** Drawables para seleção de um texto ao centro em tema claro */
	public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;
	/** Drawables para seleção de um texto à direita em tema escuro */
	public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;
	/** Drawables para seleção de um texto à direita em tema claro */
	public static final int abc_text_select_handle_right_mtrl_light = 2131165269;
	/** Drawable de textfield ativado em alpha */
	public static final int abc_textfield_activated_mtrl_alpha = 2131165270;
	/** Drawable de textfield padrão em alpha */
	public static final int abc_textfield_default_mtrl_alpha = 2131165271;
	/** Drawable de textfield de busca ativado em alpha */
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;
	/** Drawable de textfield de busca padrão em alpha */
	public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;
	/** Drawable de textfield para busca */
	public static final int abc_textfield_search_material = 2131165274;
	/** Vetor de teste */
	public static final int abc_vector_test = 2131165275;
	/** Vetor da caixa de checagem do tipo Checked */
	public static final int btn_checkbox_checked_mtrl = 2131165285;
	/** Vetor de animação da caixa de checagem do tipo Checked ao Unchecked */
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165286;
	/** Vetor da caixa de checagem do tipo Unchecked */
	public static final int btn_checkbox_unchecked_mtrl = 2131165287;
	/** Vetor de animação da caixa de checagem do tipo Unchecked ao Checked */
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165288;
	/** Vetor do RadioButton do tipo Off*/
	public static final int btn_radio_off_mtrl = 2131165290;
	/** Vetor de animação do RadioButton de Off ao On */
	public static final int btn_radio_off_to_on_mtrl_animation = 2131165291;
	/** Vetor do RadioButton do tipo On*/
	public static final int btn_radio_on_mtrl = 2131165292;
	/** Vetor de animação do RadioButton de On ao Off */
	public static final int btn_radio_on_to_off_mtrl_animation = 2131165293;
	/** Background para uma ação de notificação */
	public static final int notification_action_background = 2131165458;
	/** Background para uma notificação */
	public static final int notification_bg = 2131165459;
	/** Background <i>low</i> para uma notificação */
	public static final int notification_bg_low = 2131165460;
	/** Background <i>low</i> para uma notificação em estado normal */
	public static final int notification_bg_low_normal = 2131165461;
	/** Background <i>low</i> para uma notificação pressionada */
	public static final int notification_bg_low_pressed = 2131165462;
	/** Background para uma notificação em estado normal */
	public static final int notification_bg_normal = 2131165463;
	/** Background para uma notificação pressionada */
	public static final int notification_bg_normal_pressed = 2131165464;
	/** Background do ícone da notificação */
	public static final int notification_icon_background = 2131165465;
	/** Background do ícone do template de notificação */
	public static final int notification_template_icon_bg = 2131165466;
	/** Background <i>low</i> do ícone do template de notificação */
	public static final int notification_template_icon_low_bg = 2131165467;
	/** Background de tile da notificação */
	public static final int notification_tile_bg = 2131165468;
	/** Background do ícone de notificação no painel */
	public static final int notify_panel_notification_icon_bg = 2131165469;
	/** Moldura de tooltip em Escuro */
	public static final int tooltip_frame_dark = 2131165500;
	/** Moldura de tooltip em Claro*/
	public static final int tooltip_frame_light = 2131165501;
}
