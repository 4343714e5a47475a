/*
 * The notification page: it lists what the plug-in holds and hands the user's actions to the
 * plug-in's browser functions. Outside the plug-in those functions are missing and the actions
 * do nothing.
 */
var notificationManager = (function ($) {

	var LIKE = 6, DISLIKE = 7;

	function plugin(name) {
		var fn = window[name];
		return typeof fn === 'function' ? fn.apply(window, Array.prototype.slice.call(arguments, 1)) : null;
	}

	function notifications(type) {
		var json = plugin('JavaGetNotifications', type);
		return json ? JSON.parse(json) : [];
	}

	function button(label, css, action) {
		return $('<button type="button">').addClass(css).text(label).on('click', action);
	}

	/* Like and Dislike are offered on fired notifications alone: the plug-in rates only those. */
	function item(notification, isNew, fired) {
		var result = notification.result, json = JSON.stringify(notification);
		var li = $('<li class="notification">').toggleClass('new', !!isNew)
			.toggleClass('liked', result.rating === 1).toggleClass('disliked', result.rating === -1);
		$('<a class="title" href="#">').text(result.title).on('click', function () {
			plugin('ShowStackOverflowDocument', json);
			return false;
		}).appendTo(li);
		$('<span class="score">').text(Math.round(result.score * 100) + '%').appendTo(li);
		$('<div class="actions">').append(
			fired ? button('Like', 'like', function () {
				plugin('NotificationRating', json, LIKE);
				li.addClass('liked').removeClass('disliked');
			}) : null,
			fired ? button('Dislike', 'dislike', function () {
				plugin('NotificationRating', json, DISLIKE);
				li.addClass('disliked').removeClass('liked');
			}) : null,
			button('Link to code', 'link', function () { plugin('LinkToCodeEntity', json); }),
			button('Show code', 'show', function () { plugin('ShowJavaElement', json); }),
			button('Delete', 'delete', function () {
				plugin('JavaDeleteNotification', result.url);
				li.remove();
			})
		).appendTo(li);
		return li;
	}

	function fill(list, items) {
		$(list).empty();
		$.each(items, function (i, notification) { $(list).append(item(notification, false, list === '#fired')); });
	}

	return {
		clearNotifications: function () {
			$('#fired').empty();
		},
		/* Notifications come oldest first, so each goes on top. */
		fireNotification: function (isNew, notification) {
			$('#fired').prepend(item(notification, isNew, true));
		},
		manualSearchDone: function () {
			$('#manual-search button').prop('disabled', false);
		},
		update: function () {
			if ($('#fired').length) {
				// The newest fired notification keeps the mark the plug-in gave it until the next one fires.
				var marked = $('#fired > li:first').hasClass('new');
				fill('#fired', notifications('fired'));
				$('#fired > li:first').toggleClass('new', marked);
			}
			if ($('#results').length) {
				fill('#results', notifications('results'));
				fill('#manual', notifications('manual'));
				var unseen = plugin('JavaGetNotifications', 'unseen');
				$('#unseen').text(unseen ? unseen : '');
			}
		}
	};
})(jQuery);

$(function () {
	var tries = 0;
	(function start() {
		// The plug-in adds its functions once the page has loaded: wait for them a while.
		if (typeof window.JavaGetNotifications !== 'function' && tries++ < 50) {
			setTimeout(start, 100);
			return;
		}
		init();
	})();
});

function init() {
	var slider = $('#sensitivity');
	if (slider.length) {
		var value = sensitivity('get');
		if (value !== null) {
			slider.val(value);
		}
		slider.on('change', function () { sensitivity('set', Number(slider.val())); });
	}
	$('#manual-search').on('submit', function () {
		var query = $.trim($('#query').val());
		if (query && typeof window.PerformManualSearch === 'function') {
			$('#manual-search button').prop('disabled', true);
			window.PerformManualSearch(query);
		}
		return false;
	});
	if ($('#results').length && typeof window.ResetUnseenCounter === 'function') {
		window.ResetUnseenCounter();
	}
	notificationManager.update();

	function sensitivity(method, value) {
		if (typeof window.JavaSetSensitivity !== 'function') {
			return null;
		}
		return method === 'set' ? window.JavaSetSensitivity(method, value) : window.JavaSetSensitivity(method);
	}
}
